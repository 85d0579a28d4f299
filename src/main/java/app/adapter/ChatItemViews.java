/*
 * Caches the widgets of one chat row, both the left and right halves, so that a recycled row can
 * be rebound without calling findViewById again.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import braterix.social.finixapp.view.ResizableImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public final class ChatItemViews {
    public ResizableImageView leftImage;
    public CircularImageView leftFromUser;
    public EmojiconTextView leftMessage;
    public TextView leftReport;
    public TextView leftTimeAgo;
    public LinearLayout leftItem;
    public ResizableImageView rightImage;
    public CircularImageView rightFromUser;
    public EmojiconTextView rightMessage;
    public TextView rightTimeAgo;
    public LinearLayout rightItem;
    /**
     * This icon belongs to the right half only, and binding toggles it from the message's seenAt.
     */
    public ImageView seenIcon;
}
