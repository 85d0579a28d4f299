/*
 * Sizes the view from its drawable in onMeasure: the width comes from the parent's measure spec
 * and the height is scaled by the drawable's intrinsic aspect ratio.
 */
package braterix.social.finixapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that takes the full width it is given and a height that keeps the picture's aspect
 * ratio (post and chat images).
 */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // No image, or a drawable without a size (intrinsic width -1, such as a colour), falls
        // back to normal ImageView measuring; this also avoids dividing by zero.
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Rounded up; e.g. width 1080 and an 800x600 image give 1080*600/800 = 810. The height
            // spec is not consulted, so the height may exceed it.
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
