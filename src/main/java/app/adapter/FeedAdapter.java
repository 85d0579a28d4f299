/*
 * Feeds a RecyclerView in one of two fixed modes chosen at construction: comment rows when the
 * mode is 0, and gift rows with a sender, an optional picture and a message for any other value.
 * onCreateViewHolder inflates that mode's layout and caches its child views in a holder.
 * onBindViewHolder then casts the item at the position to Comment or UserItem and fills that
 * holder. Row taps go to separate listener objects that receive this adapter, the item and a small
 * numeric code. The items list must hold only the model type of the current mode, or the cast
 * during binding throws.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Comment;
import app.model.UserItem;
import app.ui.ActionClickListener;

import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.Picasso;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import com.mikhaellopez.circularimageview.CircularImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public final class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 0 binds comment rows, any other value binds gift rows
    public final int viewType;

    /**
     * Raw list shared with the caller: the constructor keeps the passed list itself, so items the
     * caller adds or removes appear here once the adapter is notified.
     */
    public List items = new ArrayList<>();

    /**
     * Volley loader for author photos; both constructor branches take it from the App singleton.
     */
    public ImageLoader imageLoader;

    /**
     * Resolves string resources and serves as the Picasso context while binding.
     */
    public final Context context;

    public Object extra;

    /**
     * Both branches end in the same state, with the context and list from the caller and the
     * loader from App. The mode is stored before the switch because every other method branches on
     * it.
     */
    public FeedAdapter(Context context, ArrayList items, int viewType) {
        this.viewType = viewType;
        switch (viewType) {
            default:
                this.items = new ArrayList<>();
                this.imageLoader = App.getInstance().getImageLoader();
                this.context = context;
                this.items = items;

                if (this.imageLoader == null)
                    this.imageLoader = App.getInstance().getImageLoader();

                break;
            case 1:
                this.imageLoader = App.getInstance().getImageLoader();
                this.context = context;
                this.items = items;

                if (this.imageLoader == null)
                    this.imageLoader = App.getInstance().getImageLoader();
                break;
        }
    }

    /**
     * Every mode uses the position itself as the id, so an id follows the slot rather than the
     * item when the list shifts.
     */
    @Override
    public long getItemId(int position) {
        switch (viewType) {
            default:
                return position;
        }
    }

    /**
     * Ignores the viewType argument from RecyclerView and switches on the adapter's own mode, so
     * every holder is built for that mode's layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                   int viewType) {
        switch (this.viewType) {
            // Each findViewById runs once per holder here, so binding reaches the child views
            // through fields without searching the view tree again.
            case 0:
                //comments
                View commentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_list_row, parent, false);
                final CommentViewHolder commentHolder = new CommentViewHolder(commentView);
                commentHolder.authorPhoto = (CircularImageView) commentView.findViewById(R.id.itemAuthorPhoto);
                commentHolder.authorIcon = (CircularImageView) commentView.findViewById(R.id.itemAuthorIcon);
                commentHolder.authorName = (TextView) commentView.findViewById(R.id.itemAuthor);
                commentHolder.onlineIcon = (ImageView) commentView.findViewById(R.id.itemAuthorOnlineIcon);
                commentHolder.description = (EmojiconTextView) commentView.findViewById(R.id.itemDescription);
                commentHolder.menuButton = (ImageView) commentView.findViewById(R.id.itemMenuButton);
                commentHolder.timeAgo = (TextView) commentView.findViewById(R.id.itemTimeAgo);

                return commentHolder;

            // Gift rows fill the same fields as comment rows and add the picture frame, the
            // picture view and its progress bar.
            default:
                final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_list_row, parent, false);

                final ProfileViewHolder todayRecyclerViewHolder = new ProfileViewHolder(itemView);
                todayRecyclerViewHolder.authorPhoto = (CircularImageView) itemView.findViewById(R.id.itemAuthorPhoto);
                todayRecyclerViewHolder.authorIcon = (CircularImageView) itemView.findViewById(R.id.itemAuthorIcon);
                todayRecyclerViewHolder.authorName = (TextView) itemView.findViewById(R.id.itemAuthor);
                todayRecyclerViewHolder.onlineIcon = (ImageView) itemView.findViewById(R.id.itemAuthorOnlineIcon);
                todayRecyclerViewHolder.imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_layout);
                todayRecyclerViewHolder.actionIcon = (ImageView) itemView.findViewById(R.id.item_image);
                todayRecyclerViewHolder.progressBar = (ProgressBar) itemView.findViewById(R.id.image_progress_bar);

                todayRecyclerViewHolder.description = (EmojiconTextView) itemView.findViewById(R.id.itemDescription);
                todayRecyclerViewHolder.menuButton = (ImageView) itemView.findViewById(R.id.itemMenuButton);
                todayRecyclerViewHolder.timeAgo = (TextView) itemView.findViewById(R.id.itemTimeAgo);

                return todayRecyclerViewHolder;
        }
    }

    /**
     * Recycled holders keep whatever visibility, images and listeners a previous item left, so
     * each branch sets every view's state explicitly instead of relying on layout defaults.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0:

                final CommentViewHolder commentHolder = (CommentViewHolder) holder;
                final Comment comment = (Comment) items.get(position);

                // Comment rows never show the verified badge or the online dot.
                commentHolder.authorIcon.setVisibility(View.GONE);
                commentHolder.onlineIcon.setVisibility(View.GONE);

                final CircularImageView author_photo = commentHolder.authorPhoto;
                author_photo.setVisibility(View.VISIBLE);

                // The photo and the name get listeners with codes 0 and 1, both carrying this
                // comment.
                author_photo.setOnClickListener(new ProfileClickListener(this, comment, 0));

                // With a non-empty photo URL, Volley loads it and shows the default photo while
                // loading and on error. An empty URL sets the default photo directly, which clears
                // any image the recycled view still held.
                if (comment.author.getPhotoUrl().length() != 0) {
                    this.imageLoader.get(comment.author.getPhotoUrl(), ImageLoader.getImageListener(author_photo, R.drawable.profile_default_photo, R.drawable.profile_default_photo));
                } else {
                    author_photo.setVisibility(View.VISIBLE);
                    author_photo.setImageResource(R.drawable.profile_default_photo);
                }

                final TextView author = commentHolder.authorName;
                author.setVisibility(View.VISIBLE);
                author.setText(comment.author.getFullname());

                author.setOnClickListener(new ProfileClickListener(this, comment, 1));

                // Null text is replaced with an empty string on the model itself, so it counts as
                // empty and the description is hidden.
                if (comment.text == null)
                    comment.text = "";

                if (comment.text.length() != 0) {
                    commentHolder.description.setVisibility(View.VISIBLE);

                    if (comment.text == null) {
                        comment.text = "";
                    }
                    // Markup line breaks become real ones, so a text "hi<br>there" is shown on two
                    // lines.
                    commentHolder.description.setText(comment.text.replaceAll("<br>", "\n"));
                } else {
                    commentHolder.description.setVisibility(View.GONE);
                }

                commentHolder.timeAgo.setVisibility(View.VISIBLE);

                String timeText = comment.timeAgo;

                // For a reply, the time line gets a suffix. With timeAgo "5m" and a full name set,
                // it reads "5m", the label_to string and the name, separated by spaces. Without a
                // full name, the username follows with a leading @.
                if (comment.replyToUserId != 0) {
                    StringBuilder s;

                    if (comment.replyToFullname.length() != 0) {
                        s = new StringBuilder(comment.timeAgo).append(" ");
                        s.append(this.context.getString(R.string.label_to));
                        s.append(" ");
                        s.append(comment.replyToFullname);
                    } else {
                        s = new StringBuilder(comment.timeAgo).append(" ");
                        s.append(this.context.getString(R.string.label_to));
                        s.append(" @");
                        s.append(comment.replyToUsername);
                    }

                    timeText = s.toString();
                }

                commentHolder.timeAgo.setText(timeText);

                final ImageView menu_button = commentHolder.menuButton;
                menu_button.setVisibility(View.VISIBLE);

                // The menu listener receives this comment, the row position and code 6.
                menu_button.setOnClickListener(new ActionClickListener(this, comment, position, 6));
                break;

            default:
                final ProfileViewHolder todayRecyclerViewHolder = (ProfileViewHolder) holder;
                // Items must be UserItem objects in this mode.
                final UserItem userItem = (UserItem) items.get(position);

                // The picture frame and its progress bar start hidden, so a recycled row shows
                // them again only when this item has a picture URL.
                todayRecyclerViewHolder.progressBar.setVisibility(View.GONE);
                todayRecyclerViewHolder.imageLayout.setVisibility(View.GONE);

                final CircularImageView author_photo1 = todayRecyclerViewHolder.authorPhoto;
                author_photo1.setVisibility(View.VISIBLE);

                // The photo and the name get listener codes 0 and 1, as in comment rows, but carry
                // the UserItem.
                author_photo1.setOnClickListener(new ProfileClickListener3(this, userItem, 0));

                // Null photo URLs, picture URLs and messages are set to empty strings on the model
                // before their length checks.
                if (userItem.fromUserPhotoUrl == null)
                    userItem.fromUserPhotoUrl = "";

                if (userItem.fromUserPhotoUrl.length() != 0) {
                    this.imageLoader.get(userItem.fromUserPhotoUrl, ImageLoader.getImageListener(author_photo1, R.drawable.profile_default_photo, R.drawable.profile_default_photo));
                } else {
                    author_photo1.setVisibility(View.VISIBLE);
                    author_photo1.setImageResource(R.drawable.profile_default_photo);
                }

                // The badge shows only when fromUserVerified equals 1; any other value hides it.
                if (userItem.fromUserVerified == 1) {
                    todayRecyclerViewHolder.authorIcon.setVisibility(View.VISIBLE);
                } else {
                    todayRecyclerViewHolder.authorIcon.setVisibility(View.GONE);
                }

                final TextView author_name = todayRecyclerViewHolder.authorName;
                author_name.setVisibility(View.VISIBLE);
                author_name.setText(userItem.fromUserFullname);

                author_name.setOnClickListener(new ProfileClickListener3(this, userItem, 1));

                final ImageView onlineIcon = todayRecyclerViewHolder.onlineIcon;
                onlineIcon.setVisibility(View.GONE);

                if (userItem.fromUserOnline) {
                    onlineIcon.setVisibility(View.VISIBLE);
                } else {
                    onlineIcon.setVisibility(View.GONE);
                }

                if (userItem.imgUrl == null)
                    userItem.imgUrl = "";

                if (userItem.imgUrl.length() != 0) {
                    todayRecyclerViewHolder.imageLayout.setVisibility(View.VISIBLE);

                    ImageView actionIcon = todayRecyclerViewHolder.actionIcon;
                    actionIcon.setVisibility(View.VISIBLE);
                    View progressBar = todayRecyclerViewHolder.progressBar;
                    progressBar.setVisibility(View.VISIBLE);
                    if (userItem.imgUrl == null)
                        userItem.imgUrl = "";
                    // Picasso loads the picture into the view while the progress bar is visible,
                    // and the ImageLoadListener built with the bar and the view receives the
                    // outcome.
                    Picasso.with(this.context).load(userItem.imgUrl).into(actionIcon, new ImageLoadListener((ProgressBar) progressBar, actionIcon, 0));
                }

                if (userItem.message == null)
                    userItem.message = "";

                if (userItem.message.length() != 0) {
                    todayRecyclerViewHolder.description.setVisibility(View.VISIBLE);

                    if (userItem.message == null) {
                        userItem.message = "";
                    }
                    // Unlike comment text, the message is shown as it is, without turning <br>
                    // into line breaks.
                    todayRecyclerViewHolder.description.setText(userItem.message);
                } else {
                    todayRecyclerViewHolder.description.setVisibility(View.GONE);
                }

                todayRecyclerViewHolder.timeAgo.setVisibility(View.VISIBLE);
                todayRecyclerViewHolder.timeAgo.setText(userItem.timeAgo);

                final ImageView menu_button1 = todayRecyclerViewHolder.menuButton;
                // The menu starts hidden and appears only when the sender's id equals the
                // signed-in account id. Its listeners are attached either way, but a view set to
                // GONE receives no touches.
                menu_button1.setVisibility(View.GONE);

                if (userItem.fromUserId == App.getInstance().accountId)
                    menu_button1.setVisibility(View.VISIBLE);

                menu_button1.setOnClickListener(new ActionClickListener(this, userItem, position, 11));

                // Mode 1 of PressAnimationTouchListener shrinks the button to 80% around its
                // centre on each press and returns false, so the click listener still fires.
                menu_button1.setOnTouchListener(new PressAnimationTouchListener(this, menu_button1, 1));
                break;
        }

    }

    /**
     * The count is the list size in every mode.
     */
    @Override
    public int getItemCount() {
        switch (viewType) {
            default:
                return items.size();
            case 1:
                return items.size();
        }
    }

    /**
     * Mode 1 returns 0, and other modes fall back to the RecyclerView default, which is also 0.
     * Every row therefore shares one view type, and holders are recycled among all rows.
     */
    @Override
    public int getItemViewType(int position) {
        switch (viewType) {
            case 1:
                return 0;
            default:
                return super.getItemViewType(position);
        }
    }

}
