/*
 * Holds the views of one row: a title, a detail line, an emoji message and four circular photos
 * inside an image row. The constructor only hands the view to the base class, so each field stays
 * null until assigned from outside.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public final class PostViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout imageRow;
    public EmojiconTextView messageText;
    public TextView detailText;
    public CircularImageView photoFour;
    public CircularImageView photoOne;
    public CircularImageView photoThree;
    public CircularImageView photoTwo;
    public TextView titleText;

    public PostViewHolder(View view) {
        super(view);
    }
}
