/*
 * Keeps the user's zoom in its own matrix and rebuilds the image matrix from a fit-centre base
 * plus that zoom whenever a gesture changes it. The scale detector and the gesture detector both
 * see every touch. scale tracks the zoom's size and decides whether drags pan and whether the
 * parent may intercept.
 */
package braterix.social.finixapp.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable ImageView of the media viewer: pinch scales the image (1x to 4x around the fingers), a
 * drag moves a zoomed image, a double tap returns to the fitted image.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Only the user's zoom and pan, relative to the fitted image; the fit itself is recomputed in
     * apply from the current view size.
     */
    private final Matrix zoom = new Matrix();
    /**
     * Kept within 1 to 4 and in step with the scale held in zoom.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // factor turns the current scale into the clamped target; e.g. at 3x a pinch of 2
                // aims at 6, clamps to 4, and applies 4/3.
                float target = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // At 1x the matrix is reset, so accumulated pans and rounding leave no offset on
                // the fitted image.
                if (scale <= 1f) zoom.reset();
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x the image is not moved.
                if (scale <= 1f) return false;
                // dx and dy are the distance since the last scroll event, measured opposite to the
                // finger's movement, hence the minus.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                zoom.reset();
                apply();
                return true;
            }
        });
    }

    private void apply() {
        // MATRIX must be set before setImageMatrix has any effect.
        setScaleType(ScaleType.MATRIX);
        Matrix m = new Matrix();
        if (getDrawable() != null) {
            // The fitted (centre-inside) image, then the zoom on top of it.
            android.graphics.RectF src = new android.graphics.RectF(0, 0,
                    getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            android.graphics.RectF dst = new android.graphics.RectF(0, 0, getWidth(), getHeight());
            m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // postConcat applies zoom after the fit, so zoom's pivots and pans are in view pixels.
        m.postConcat(zoom);
        setImageMatrix(m);
        // At 1x the view returns to its normal fit, which also follows later size changes.
        if (scale <= 1f) setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the view keeps the gesture, so the pager does not turn the page.
        if (scale > 1f) getParent().requestDisallowInterceptTouchEvent(true);
        // Returning true keeps the move and up events coming, which the detectors need.
        return true;
    }
}
