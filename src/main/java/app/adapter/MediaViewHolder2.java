package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.p1_2;

import com.balysv.materialripple.MaterialRippleLayout;

/**
 * Media view holder. The constructor assigns no fields, so they stay null until set.
 */
public final class MediaViewHolder2 extends p1_2 {
    public ProgressBar progressBar;
    public ImageView imageView;
    public MaterialRippleLayout rippleLayout;

    public MediaViewHolder2(View view) {
        super(view);
    }
}
