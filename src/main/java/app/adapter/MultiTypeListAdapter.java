/*
 * Turns a list of model objects into RecyclerView rows, with the row layout and the binding logic
 * picked by one viewType fixed for the whole adapter: thirteen numbered cases plus a default that
 * treats every item as a sticker. onCreateViewHolder inflates the layout for that viewType and
 * stores its child views in the matching holder's fields. onBindViewHolder then casts that same
 * holder class, and the item at the position to the model class that case expects, so the two
 * switches must stay in step. Remote pictures load with Picasso in most cases and Glide in case
 * 10, and click listeners receive this adapter and the bound position. Shared state is the items
 * list, the context used for loaders and strings, and tag, which only the group case reads as a
 * selection callback.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.common.Constants;
import media.MediaImageCallback;
import app.model.Chat;
import app.model.EntryItem;
import app.model.Feeling;
import app.model.GalleryItem;
import app.model.Gift;
import app.model.Group;
import app.model.Media;
import app.model.NearbyUser;
import app.model.FriendRequest;
import app.model.StickerItem;
import app.ui.ActionClickListener;
import app.ui.ResponseHandler;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One instance renders exactly one kind of list; putting a different model class into items makes
 * the cast in onBindViewHolder fail for those rows.
 */
public final class MultiTypeListAdapter extends RecyclerView.Adapter implements Constants {
    /**
     * Holds the same ArrayList the caller passed in, not a copy, so edits the caller makes show up
     * on the next bind; the list is raw-typed and each bind casts its element to the model class
     * the viewType expects.
     */
    public final List items;
    /**
     * Chosen once per adapter; both holder creation and binding switch on this value, never on a
     * per-position type.
     */
    public final int viewType;
    /**
     * Used for the image loaders and for every string resource read during binding.
     */
    public final Context context;
    /**
     * Set by the caller after construction; only viewType 6 reads it, casting it to
     * ItemSelectionCallback on each row click, so for that type it must be null or such a
     * callback.
     */
    public Object tag;

    /**
     * The viewType must match the class of every element in items, for example 6 expects Group
     * objects and 12 expects NearbyUser objects.
     */
    public MultiTypeListAdapter(Context context, ArrayList items, int viewType) {
        this.viewType = viewType;
        this.context = context;
        this.items = items;
    }

    /**
     * The int parameter is ignored and the field viewType decides; since getItemViewType is not
     * overridden here, every row of one adapter gets the same holder class and layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int position) {
        // Every branch assigns a holder, and the default branch catches all other values, so the
        // method never returns null.
        RecyclerView.ViewHolder viewHolder = null;
        View row;
        // noinspection SwitchIntDef
        switch (viewType) {
            // Chat rows: lastMessageView is wired to the count id and countView to the time id,
            // and binding follows this pairing, writing the unread count into lastMessageView and
            // the time text into countView.
            case 0:
                // attachToRoot is false because RecyclerView adds the row to the parent itself;
                // the parent is passed only so the layout parameters resolve.
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_list_row, parent, false);
                viewHolder = new ConversationViewHolder(row);
                ((ConversationViewHolder) viewHolder).nameView = row.findViewById(R.id.title);
                ((ConversationViewHolder) viewHolder).timeView = row.findViewById(R.id.subtitle);
                ((ConversationViewHolder) viewHolder).messageView = row.findViewById(R.id.message);
                ((ConversationViewHolder) viewHolder).lastMessageView = row.findViewById(R.id.count);
                ((ConversationViewHolder) viewHolder).countView = row.findViewById(R.id.time);
                ((ConversationViewHolder) viewHolder).avatarView = row.findViewById(R.id.image);
                ((ConversationViewHolder) viewHolder).rowLayout = row.findViewById(R.id.parent);
                ((ConversationViewHolder) viewHolder).thumbView = row.findViewById(R.id.online);
                ((ConversationViewHolder) viewHolder).badgeView = row.findViewById(R.id.verified);
                break;

            // Feeling cells: one image with its own progress bar, nothing else.
            case 1:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.feeling_thumbnail, parent, false);
                viewHolder = new MediaViewHolder2(row);
                ((MediaViewHolder2) viewHolder).rippleLayout = row.findViewById(R.id.parent);
                ((MediaViewHolder2) viewHolder).imageView = row.findViewById(R.id.feelingImg);
                ((MediaViewHolder2) viewHolder).progressBar = row.findViewById(R.id.progressBar);
                break;

            // Cases 2 and 3 inflate the same layout and wire identical fields; they differ only in
            // holder class and in the last argument their click listener receives.
            case 2:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_spotlight_thumbnail, parent, false);
                viewHolder = new ThumbViewHolder(row);
                ((ThumbViewHolder) viewHolder).rippleLayout = row.findViewById(R.id.parent);
                ((ThumbViewHolder) viewHolder).imageView = row.findViewById(R.id.thumbnail);
                ((ThumbViewHolder) viewHolder).titleView = row.findViewById(R.id.fullname);
                ((ThumbViewHolder) viewHolder).progressBar = row.findViewById(R.id.progressBar);
                break;

            case 3:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_spotlight_thumbnail, parent, false);
                viewHolder = new StickerViewHolder(row);
                ((StickerViewHolder) viewHolder).rippleLayout = row.findViewById(R.id.parent);
                ((StickerViewHolder) viewHolder).imageView = row.findViewById(R.id.thumbnail);
                ((StickerViewHolder) viewHolder).titleView = row.findViewById(R.id.fullname);
                ((StickerViewHolder) viewHolder).progressBar = row.findViewById(R.id.progressBar);
                break;

            // Gallery cells keep the play overlay as a separate view so binding can show it over
            // video thumbnails.
            case 4:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_spotlight_thumbnail, parent, false);
                viewHolder = new MediaViewHolder3(row);
                ((MediaViewHolder3) viewHolder).rippleLayout = row.findViewById(R.id.parent);
                ((MediaViewHolder3) viewHolder).thumbnail = row.findViewById(R.id.thumbnail);
                ((MediaViewHolder3) viewHolder).progressBar = row.findViewById(R.id.progressBar);
                ((MediaViewHolder3) viewHolder).overlayImage = row.findViewById(R.id.play_icon);
                break;

            // The gift layout uses the progress_bar and image ids, unlike the other thumbnail
            // layouts, which use progressBar and thumbnail.
            case 5:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_thumbnail, parent, false);
                viewHolder = new ThumbnailViewHolder(row);
                ((ThumbnailViewHolder) viewHolder).rippleLayout = row.findViewById(R.id.parent);
                ((ThumbnailViewHolder) viewHolder).thumbnail = row.findViewById(R.id.image);
                ((ThumbnailViewHolder) viewHolder).caption = row.findViewById(R.id.price_label);
                ((ThumbnailViewHolder) viewHolder).progressBar = row.findViewById(R.id.progress_bar);
                break;

            // Group rows reuse the online, verified and icon ids as three extra image slots;
            // binding shows only the verified one.
            case 6:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_list_row, parent, false);
                viewHolder = new FeedViewHolder2(row);
                ((FeedViewHolder2) viewHolder).titleView = row.findViewById(R.id.title);
                ((FeedViewHolder2) viewHolder).messageView = row.findViewById(R.id.message);
                ((FeedViewHolder2) viewHolder).subtitleView = row.findViewById(R.id.time);
                ((FeedViewHolder2) viewHolder).primaryAvatar = row.findViewById(R.id.image);
                ((FeedViewHolder2) viewHolder).container = row.findViewById(R.id.parent);
                ((FeedViewHolder2) viewHolder).secondaryAvatar = row.findViewById(R.id.online);
                ((FeedViewHolder2) viewHolder).thirdAvatar = row.findViewById(R.id.verified);
                ((FeedViewHolder2) viewHolder).fourthAvatar = row.findViewById(R.id.icon);
                break;

            // Entry cells carry an image, a title and a price line.
            case 7:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_thumbnail, parent, false);
                viewHolder = new PhotoViewHolder(row);
                ((PhotoViewHolder) viewHolder).rippleLayout = row.findViewById(R.id.parent);
                ((PhotoViewHolder) viewHolder).photoView = row.findViewById(R.id.itemImg);
                ((PhotoViewHolder) viewHolder).captionView = row.findViewById(R.id.itemTitle);
                ((PhotoViewHolder) viewHolder).subtitleView = row.findViewById(R.id.itemPrice);
                ((PhotoViewHolder) viewHolder).progressBar = row.findViewById(R.id.progressBar);
                break;

            // The container field is the view with the delete id; binding shows it only for media
            // without a remote URL and attaches listener code 0 to it.
            case 8:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_row, parent, false);
                viewHolder = new MediaViewHolder(row);
                ((MediaViewHolder) viewHolder).rippleLayout = row.findViewById(R.id.parent);
                ((MediaViewHolder) viewHolder).mediaImage = row.findViewById(R.id.thumbnail);
                ((MediaViewHolder) viewHolder).overlayImage = row.findViewById(R.id.play_icon);
                ((MediaViewHolder) viewHolder).container = row.findViewById(R.id.delete);
                ((MediaViewHolder) viewHolder).progressBar = row.findViewById(R.id.progressBar);
                break;

            // photoFour, on the icon id, receives the per-type marker drawable during binding.
            case 9:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_list_row, parent, false);
                viewHolder = new PostViewHolder(row);
                ((PostViewHolder) viewHolder).titleText = row.findViewById(R.id.title);
                ((PostViewHolder) viewHolder).messageText = row.findViewById(R.id.message);
                ((PostViewHolder) viewHolder).detailText = row.findViewById(R.id.time);
                ((PostViewHolder) viewHolder).photoOne = row.findViewById(R.id.image);
                ((PostViewHolder) viewHolder).imageRow = row.findViewById(R.id.parent);
                ((PostViewHolder) viewHolder).photoTwo = row.findViewById(R.id.online);
                ((PostViewHolder) viewHolder).photoThree = row.findViewById(R.id.verified);
                ((PostViewHolder) viewHolder).photoFour = row.findViewById(R.id.icon);
                break;

            // Cases 10 and 12 share this layout; 10 loads with Glide and can add a distance to the
            // handle, 12 loads with Picasso and shows only the handle.
            case 10:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_thumbnail, parent, false);
                viewHolder = new PostViewHolder2(row);
                ((PostViewHolder2) viewHolder).rippleLayout = row.findViewById(R.id.parent);
                ((PostViewHolder2) viewHolder).avatarView = row.findViewById(R.id.profileImg);
                ((PostViewHolder2) viewHolder).titleView = row.findViewById(R.id.profileFullname);
                ((PostViewHolder2) viewHolder).subtitleView = row.findViewById(R.id.profileUsername);
                ((PostViewHolder2) viewHolder).badgeView = row.findViewById(R.id.profileOnlineIcon);
                ((PostViewHolder2) viewHolder).actionView = row.findViewById(R.id.profileIcon);
                ((PostViewHolder2) viewHolder).progressBar = row.findViewById(R.id.progressBar);
                break;

            // People rows: thumbView sits on the icon id and receives a reaction drawable during
            // binding.
            case 11:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_people_list_row, parent, false);
                viewHolder = new MessageViewHolder(row);
                ((MessageViewHolder) viewHolder).nameView = row.findViewById(R.id.title);
                ((MessageViewHolder) viewHolder).messageView = row.findViewById(R.id.message);
                ((MessageViewHolder) viewHolder).timeView = row.findViewById(R.id.time);
                ((MessageViewHolder) viewHolder).avatarView = row.findViewById(R.id.image);
                ((MessageViewHolder) viewHolder).rowLayout = row.findViewById(R.id.parent);
                ((MessageViewHolder) viewHolder).statusView = row.findViewById(R.id.online);
                ((MessageViewHolder) viewHolder).badgeView = row.findViewById(R.id.verified);
                ((MessageViewHolder) viewHolder).thumbView = row.findViewById(R.id.icon);
                break;

            case 12:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_thumbnail, parent, false);
                viewHolder = new FeedViewHolder(row);
                ((FeedViewHolder) viewHolder).rippleLayout = row.findViewById(R.id.parent);
                ((FeedViewHolder) viewHolder).imageView = row.findViewById(R.id.profileImg);
                ((FeedViewHolder) viewHolder).titleView = row.findViewById(R.id.profileFullname);
                ((FeedViewHolder) viewHolder).subtitleView = row.findViewById(R.id.profileUsername);
                ((FeedViewHolder) viewHolder).badgeView = row.findViewById(R.id.profileOnlineIcon);
                ((FeedViewHolder) viewHolder).avatarView = row.findViewById(R.id.profileIcon);
                ((FeedViewHolder) viewHolder).progressBar = row.findViewById(R.id.progressBar);
                break;

            // Any viewType outside 0 to 12, including negative values, lands here and is bound as
            // a sticker cell.
            default:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_thumbnail, parent, false);
                viewHolder = new ImageViewHolder(row);
                ((ImageViewHolder) viewHolder).rippleLayout = row.findViewById(R.id.parent);
                ((ImageViewHolder) viewHolder).imageView = row.findViewById(R.id.stickerImg);
                ((ImageViewHolder) viewHolder).progressBar = row.findViewById(R.id.progressBar);
                break;
        }
        return viewHolder;
    }

    /**
     * Rows are recycled, so each case first resets the visibility of the views it uses and then
     * sets every state it depends on; skipping a reset would leave the previous item's badges or
     * images visible. Click listeners capture position at bind time.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        switch (viewType) {
            case 0:
                ConversationViewHolder conversationViewHolder = (ConversationViewHolder) viewHolder;
                final Chat chat = (Chat) items.get(position);
                // The thumb view has no use in chat rows and is hidden on every bind.
                conversationViewHolder.thumbView.setVisibility(View.GONE);

                // Any nonzero value counts as verified, so 2 shows the badge just as 1 does.
                if (0 != chat.withUserVerified) {
                    conversationViewHolder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    conversationViewHolder.badgeView.setVisibility(View.GONE);
                }

                // Nulls are replaced in the model itself, so later binds and other readers of this
                // Chat see an empty string instead.
                if (null == chat.withUserPhotoUrl) {
                    chat.withUserPhotoUrl = "";
                }

                // After the null replacement an absent URL has length 0 and takes the
                // default-photo branch.
                if (0 < chat.withUserPhotoUrl.length()) {
                    // If starting the load throws, the error is logged and the avatar keeps
                    // whatever image it already had.
                    try {
                        Picasso.with(context).load(chat.withUserPhotoUrl).into(conversationViewHolder.avatarView, new ResponseHandler(0, conversationViewHolder.avatarView, MultiTypeListAdapter.this));
                    }
                    catch (Exception e) {
                        Log.e("DialogsListAdapter", e.toString());
                    }
                } else {
                    conversationViewHolder.avatarView.setImageResource(R.drawable.profile_default_photo);
                }

                if (null == chat.withUserFullname) {
                    chat.withUserFullname = "";
                }
                conversationViewHolder.nameView.setText(chat.withUserFullname);

                // The view on the subtitle id is always hidden here; the time text goes into
                // countView instead.
                conversationViewHolder.timeView.setVisibility(View.GONE);

                if (null == chat.lastMessage) {
                    chat.lastMessage = "";
                }

                // An empty text shows the image label instead; otherwise every '<br>' becomes a
                // space, so 'hi<br>there' shows as 'hi there', and since '<br>' holds no regex
                // metacharacters replaceAll matches it literally.
                if (0 != chat.lastMessage.length()) {
                    conversationViewHolder.messageView.setText(chat.lastMessage.replaceAll("<br>", " "));
                } else {
                    conversationViewHolder.messageView.setText(context.getString(R.string.label_last_message_image));
                }

                // timeAgo gets no null replacement like the fields above, so every Chat must carry
                // a non-null timeAgo.
                if (0 != chat.timeAgo.length()) {
                    conversationViewHolder.countView.setText(chat.timeAgo);
                } else {
                    conversationViewHolder.countView.setText("");
                }

                // The count text is written in both branches so the hidden view still holds
                // current data; 3 unread shows '3', while 0 hides the view.
                if (chat.newMessagesCount == 0) {
                    conversationViewHolder.lastMessageView.setVisibility(View.GONE);
                    conversationViewHolder.lastMessageView.setText(Integer.toString(chat.newMessagesCount));
                } else {
                    conversationViewHolder.lastMessageView.setVisibility(View.VISIBLE);
                    conversationViewHolder.lastMessageView.setText(Integer.toString(chat.newMessagesCount));
                }

                // row click listener
                conversationViewHolder.rowLayout.setOnClickListener(new ChatItemClickListener(MultiTypeListAdapter.this, position, 0));
                // The row and the avatar get listeners that differ only in the last argument, 0
                // and 1, so the two taps can be told apart.
                conversationViewHolder.avatarView.setOnClickListener(new ChatItemClickListener(MultiTypeListAdapter.this, position, 1));
                break;

            case 1:
                MediaViewHolder2 mediaViewHolder = (MediaViewHolder2) viewHolder;
                final Feeling feelingItem = (Feeling) items.get(position);
                // Spinner and image both start hidden; this method reveals the image only in the
                // fallback branch, and any reveal after a load is left to ImageLoadListener.
                mediaViewHolder.progressBar.setVisibility(View.GONE);
                mediaViewHolder.imageView.setVisibility(View.GONE);

                // Null and empty URLs both take the placeholder branch with ic_feeling_none.
                if (null != feelingItem.imgUrl && 0 < feelingItem.imgUrl.length()) {
                    Picasso.with(context).load(feelingItem.imgUrl).into(mediaViewHolder.imageView, new ImageLoadListener(mediaViewHolder.progressBar, mediaViewHolder.imageView, 0));
                } else {
                    mediaViewHolder.progressBar.setVisibility(View.GONE);
                    mediaViewHolder.imageView.setVisibility(View.VISIBLE);
                    mediaViewHolder.imageView.setImageResource(R.drawable.ic_feeling_none);
                }

                // row click listener
                mediaViewHolder.rippleLayout.setOnClickListener(new ActionClickListener(MultiTypeListAdapter.this, feelingItem, position, 7));
                break;

            case 2:
                ThumbViewHolder thumbViewHolder = (ThumbViewHolder) viewHolder;
                final NearbyUser spotlight = (NearbyUser) items.get(position);
                // The name stays hidden until the picture settles: showWhenLoaded reveals
                // titleView on success or failure, and the fallback branch reveals it at once.
                thumbViewHolder.titleView.setVisibility(View.GONE);
                thumbViewHolder.imageView.setVisibility(View.VISIBLE);
                thumbViewHolder.progressBar.setVisibility(View.GONE);

                String titleText = spotlight.getFullname();
                thumbViewHolder.titleView.setText(titleText);

                if (null != spotlight.getPhotoUrl() && 0 < spotlight.getPhotoUrl().length()) {
                    // On failure the callback hides the spinner, reveals the name and swaps in the
                    // default profile photo.
                    Picasso.with(context).load(spotlight.getPhotoUrl()).into(thumbViewHolder.imageView, showWhenLoaded(thumbViewHolder.progressBar, thumbViewHolder.imageView, R.drawable.profile_default_photo, thumbViewHolder.titleView));
                } else {
                    thumbViewHolder.progressBar.setVisibility(View.GONE);
                    thumbViewHolder.imageView.setImageResource(R.drawable.profile_default_photo);
                    thumbViewHolder.titleView.setVisibility(View.VISIBLE);
                }

                // row click listener
                thumbViewHolder.rippleLayout.setOnClickListener(new ActionClickListener(MultiTypeListAdapter.this, spotlight, position, 8));
                break;

            case 3:
                StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
                final NearbyUser stickerSpotlight = (NearbyUser) items.get(position);
                // Same flow as case 2; only the holder class and the value 9 passed to
                // ActionClickListener differ.
                stickerViewHolder.titleView.setVisibility(View.GONE);
                stickerViewHolder.imageView.setVisibility(View.VISIBLE);
                stickerViewHolder.progressBar.setVisibility(View.GONE);

                String stickerTitle = stickerSpotlight.getFullname();
                stickerViewHolder.titleView.setText(stickerTitle);

                if (null != stickerSpotlight.getPhotoUrl() && 0 < stickerSpotlight.getPhotoUrl().length()) {
                    Picasso.with(context).load(stickerSpotlight.getPhotoUrl()).into(stickerViewHolder.imageView, showWhenLoaded(stickerViewHolder.progressBar, stickerViewHolder.imageView, R.drawable.profile_default_photo, stickerViewHolder.titleView));
                } else {
                    stickerViewHolder.progressBar.setVisibility(View.GONE);
                    stickerViewHolder.imageView.setImageResource(R.drawable.profile_default_photo);
                    stickerViewHolder.titleView.setVisibility(View.VISIBLE);
                }

                // row click listener
                stickerViewHolder.rippleLayout.setOnClickListener(new ActionClickListener(MultiTypeListAdapter.this, stickerSpotlight, position, 9));
                break;

            case 4:
                MediaViewHolder3 mediaViewHolder2 = (MediaViewHolder3) viewHolder;
                final GalleryItem galleryItem = (GalleryItem) items.get(position);
                // The overlay starts hidden and appears only for items with a video URL, either
                // after the preview loads or at once when there is no preview.
                mediaViewHolder2.overlayImage.setVisibility(View.GONE);
                mediaViewHolder2.thumbnail.setVisibility(View.VISIBLE);
                mediaViewHolder2.progressBar.setVisibility(View.GONE);

                // The empty string is written back into the item, so later binds skip this check.
                if (null == galleryItem.videoUrl) {
                    galleryItem.videoUrl = "";
                }

                // A nonempty videoUrl makes the item a video even if it also has an image URL.
                if (0 != galleryItem.videoUrl.length()) {
                    // getPreviewVideoImgUrl gets no null check, so a video item must carry a
                    // non-null preview URL.
                    if (0 < galleryItem.getPreviewVideoImgUrl().length()) {
                        Picasso.with(context).load(galleryItem.getPreviewVideoImgUrl()).into(mediaViewHolder2.thumbnail, showWhenLoaded(mediaViewHolder2.progressBar, mediaViewHolder2.thumbnail, R.drawable.profile_default_photo, mediaViewHolder2.overlayImage));
                    } else {
                        mediaViewHolder2.progressBar.setVisibility(View.GONE);
                        mediaViewHolder2.overlayImage.setVisibility(View.VISIBLE);
                        mediaViewHolder2.thumbnail.setImageResource(R.drawable.profile_default_photo);
                    }
                } else {
                    // Plain images go through ImageLoadListener, which is not given the overlay,
                    // so the overlay stays hidden for them.
                    if (null != galleryItem.getImgUrl() && 0 < galleryItem.getImgUrl().length()) {
                        Picasso.with(context).load(galleryItem.getImgUrl()).into(mediaViewHolder2.thumbnail, new ImageLoadListener(mediaViewHolder2.progressBar, mediaViewHolder2.thumbnail, 0));
                    } else {
                        mediaViewHolder2.progressBar.setVisibility(View.GONE);
                        mediaViewHolder2.thumbnail.setImageResource(R.drawable.profile_default_photo);
                    }
                }

                // row click listener
                mediaViewHolder2.rippleLayout.setOnClickListener(new ActionClickListener(MultiTypeListAdapter.this, galleryItem, position, 10));
                break;

            case 5:
                ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
                final Gift gift = (Gift) items.get(position);
                // Spinner, image and price caption all start hidden; showWhenLoaded receives the
                // thumbnail twice, as the image to replace on error and as a view to reveal, and
                // reveals the caption with it.
                thumbnailViewHolder.progressBar.setVisibility(View.GONE);
                thumbnailViewHolder.thumbnail.setVisibility(View.GONE);
                thumbnailViewHolder.caption.setVisibility(View.GONE);

                if (null != gift.imgUrl && 0 < gift.imgUrl.length()) {
                    // On failure img_loading replaces the picture, and both picture and caption
                    // are still revealed.
                    Picasso.with(context).load(gift.imgUrl).into(thumbnailViewHolder.thumbnail, showWhenLoaded(thumbnailViewHolder.progressBar, thumbnailViewHolder.thumbnail, R.drawable.img_loading, thumbnailViewHolder.thumbnail, thumbnailViewHolder.caption));
                } else {
                    thumbnailViewHolder.progressBar.setVisibility(View.GONE);
                    thumbnailViewHolder.thumbnail.setVisibility(View.VISIBLE);
                    thumbnailViewHolder.caption.setVisibility(View.VISIBLE);
                    thumbnailViewHolder.thumbnail.setImageResource(R.drawable.ic_feeling_none);
                }
                // price_of is used as a format pattern with cost as its only argument, formatted
                // with the default locale.
                thumbnailViewHolder.caption.setText(String.format(Locale.getDefault(), context.getString(R.string.price_of), gift.cost));

                // row click listener
                thumbnailViewHolder.rippleLayout.setOnClickListener(new ActionClickListener(MultiTypeListAdapter.this, gift, position, 12));
                break;

            case 6:
                FeedViewHolder2 chatViewHolder = (FeedViewHolder2) viewHolder;
                final Group group = (Group) items.get(position);
                // All three extra slots are hidden on every bind, and only thirdAvatar, on the
                // verified id, is reopened below, for verified equal to 1; a value of 2 keeps it
                // hidden, unlike the chat case.
                chatViewHolder.fourthAvatar.setVisibility(View.GONE);
                chatViewHolder.secondaryAvatar.setVisibility(View.GONE);
                chatViewHolder.thirdAvatar.setVisibility(View.GONE);
                chatViewHolder.primaryAvatar.setVisibility(View.VISIBLE);

                if (1 == group.verified) {
                    chatViewHolder.thirdAvatar.setVisibility(View.VISIBLE);
                }

                // photoUrl gets no null check here, so every Group must carry a non-null URL; load
                // failures are not reported back, since the callback is null.
                if (0 < group.photoUrl.length()) {
                    try {
                        Picasso.with(context).load(group.photoUrl).into(chatViewHolder.primaryAvatar, null);
                    }
                    catch (Exception e) {
                        Log.e("GroupsListAdapter", e.toString());
                    }
                } else {
                    chatViewHolder.primaryAvatar.setImageResource(R.drawable.profile_default_photo);
                }

                chatViewHolder.titleView.setText(group.name);
                chatViewHolder.messageView.setText(group.getDescription());
                // 42 followers shows as '42' plus a space and the label_followers text.
                chatViewHolder.subtitleView.setText(String.format(Locale.getDefault(), "%d %s", group.followersCount, context.getString(R.string.label_followers)));

                // row click listener
                chatViewHolder.container.setOnClickListener(view -> {
                    // tag is read at click time rather than bind time, so a callback set after
                    // binding still receives the Group; when tag is null the click is ignored.
                    ItemSelectionCallback callback = (ItemSelectionCallback) tag;
                    if (callback != null) {
                        callback.onItemSelected(group);
                    }
                });
                break;

            case 7:
                PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
                final EntryItem entryItem = (EntryItem) items.get(position);
                // The image starts hidden; only the fallback branch reveals it in this method.
                photoViewHolder.progressBar.setVisibility(View.GONE);
                photoViewHolder.photoView.setVisibility(View.GONE);

                if (null != entryItem.getImageUrl() && 0 < entryItem.getImageUrl().length()) {
                    Picasso.with(context).load(entryItem.getImageUrl()).into(photoViewHolder.photoView, new ImageLoadListener(photoViewHolder.progressBar, photoViewHolder.photoView, 0));
                } else {
                    photoViewHolder.progressBar.setVisibility(View.GONE);
                    photoViewHolder.photoView.setVisibility(View.VISIBLE);
                    photoViewHolder.photoView.setImageResource(R.drawable.profile_default_photo);
                }

                // The empty title is written back into the item so later reads see a string.
                if (null == entryItem.title) {
                    entryItem.title = "";
                }
                photoViewHolder.captionView.setText(entryItem.title);

                String CURRENCY_SYMBOL = context.getString(R.string.label_currency);
                // Digits are grouped with US separators whatever the device locale, then prefixed
                // with the currency label; a price of 12500 gives the label followed by '12,500'.
                String priceString = CURRENCY_SYMBOL + NumberFormat.getNumberInstance(Locale.US).format(entryItem.price);
                photoViewHolder.subtitleView.setText(priceString);

                // row click listener
                photoViewHolder.rippleLayout.setOnClickListener(new ActionClickListener(MultiTypeListAdapter.this, entryItem, position, 13));
                break;

            case 8:
                MediaViewHolder mediaViewHolder3 = (MediaViewHolder) viewHolder;
                final Media media = (Media) items.get(position);
                // The delete control and overlay start hidden; in the remote branch this method
                // does not reveal them, and the callback object is handed both views together with
                // the Media item.
                mediaViewHolder3.mediaImage.setVisibility(View.VISIBLE);
                mediaViewHolder3.progressBar.setVisibility(View.GONE);
                mediaViewHolder3.container.setVisibility(View.GONE);
                mediaViewHolder3.overlayImage.setVisibility(View.GONE);

                // getImageUrl gets no null check; a nonempty URL loads remotely, otherwise the
                // picture comes from local files.
                if (0 < media.getImageUrl().length()) {
                    RequestCreator imageRequest = Picasso.with(context).load(media.getImageUrl());
                    // All callback fields are set before into is called, so they are in place when
                    // the load reports back.
                    MediaImageCallback mediaImageCallback = new MediaImageCallback();
                    mediaImageCallback.adapter = MultiTypeListAdapter.this;
                    mediaImageCallback.progressBar = mediaViewHolder3.progressBar;
                    mediaImageCallback.deleteView = mediaViewHolder3.container;
                    mediaImageCallback.media = media;
                    mediaImageCallback.playIcon = mediaViewHolder3.overlayImage;
                    mediaImageCallback.imageView = mediaViewHolder3.mediaImage;
                    imageRequest.into(mediaViewHolder3.mediaImage, mediaImageCallback);
                } else {
                    mediaViewHolder3.progressBar.setVisibility(View.GONE);
                    // The delete container appears for every item without a remote URL.
                    mediaViewHolder3.container.setVisibility(View.VISIBLE);
                    File mediaThumb;
                    // A nonzero type gets the overlay; with an empty localPath it shows the
                    // ic_video_preview drawable, otherwise a thumbnail file from the app media
                    // directory.
                    if (0 != media.type) {
                        mediaViewHolder3.overlayImage.setVisibility(View.VISIBLE);
                        if (0 >= media.localPath.length()) {
                            mediaViewHolder3.mediaImage.setImageResource(R.drawable.ic_video_preview);
                        } else {
                            // The same fixed file name serves every such row, so all of them show
                            // whatever that one file holds at bind time.
                            mediaThumb = new File(App.getInstance().mediaDir, "mp4_thumbnail.jpg");
                            mediaViewHolder3.mediaImage.setImageURI(Uri.fromFile(mediaThumb));
                        }
                    } else if (0 < media.localPath.length()) {
                        // Type 0 with a local path shows that file directly; type 0 with an empty
                        // path sets no image at all.
                        mediaThumb = new File(media.localPath);
                        mediaViewHolder3.mediaImage.setImageURI(Uri.fromFile(mediaThumb));
                    }
                }

                // row click listener
                mediaViewHolder3.container.setOnClickListener(new ItemActionListener2(MultiTypeListAdapter.this, media, position, 0));
                // Listener 0 goes on the delete container and 1 on the whole row, each with the
                // Media item and its bind-time position.
                mediaViewHolder3.rippleLayout.setOnClickListener(new ItemActionListener2(MultiTypeListAdapter.this, media, position, 1));
                break;

            case 9:
                PostViewHolder postViewHolder = (PostViewHolder) viewHolder;
                FriendRequest notification = (FriendRequest) items.get(position);
                // Only these two slots are hidden; photoFour always gets a marker drawable in the
                // type switch below.
                postViewHolder.photoTwo.setVisibility(View.GONE);
                postViewHolder.photoThree.setVisibility(View.GONE);

                // A zero sender id selects the default photo even when a URL is present; because
                // of short-circuiting, fromUserPhotoUrl must be non-null only when fromUserId is
                // nonzero.
                if (0 != notification.fromUserId && 0 < notification.fromUserPhotoUrl.length()) {
                    try {
                        Picasso.with(context).load(notification.fromUserPhotoUrl).into(postViewHolder.photoOne, new ResponseHandler(2, postViewHolder.photoOne, MultiTypeListAdapter.this));
                    }
                    catch (Exception e) {
                        Log.e("NotifyListAdapter", e.toString());
                    }
                } else {
                    postViewHolder.photoOne.setImageResource(R.drawable.profile_default_photo);
                }

                // The title is set before the type switch so types 2004 and 2008 can overwrite it
                // with the app name.
                postViewHolder.titleText.setText(notification.fromUserFullname);
                switch (notification.type) {
                    case 0:
                        postViewHolder.messageText.setText(context.getText(R.string.label_reacted_item));
                        // Reactions 1 to 5 pick their own drawable; anything else, such as 0 or 7,
                        // shows ic_reaction_0.
                        switch (notification.reaction) {
                            case 5:
                                postViewHolder.photoFour.setImageResource(R.drawable.ic_reaction_5);
                                break;

                            case 4:
                                postViewHolder.photoFour.setImageResource(R.drawable.ic_reaction_4);
                                break;

                            case 3:
                                postViewHolder.photoFour.setImageResource(R.drawable.ic_reaction_3);
                                break;

                            case 2:
                                postViewHolder.photoFour.setImageResource(R.drawable.ic_reaction_2);
                                break;

                            case 1:
                                postViewHolder.photoFour.setImageResource(R.drawable.ic_reaction_1);
                                break;

                            default:
                                postViewHolder.photoFour.setImageResource(R.drawable.ic_reaction_0);
                                break;
                        }
                        break;

                    // Types 3, 7 and 10 share the comment-added text and icon; 4 pairs the reply
                    // text with notify_reply, while 8 and 11 pair it with the comment icon.
                    case 3:
                        postViewHolder.messageText.setText(context.getText(R.string.label_comment_added));
                        postViewHolder.photoFour.setImageResource(R.drawable.notify_comment);
                        break;

                    case 4:
                        postViewHolder.messageText.setText(context.getText(R.string.label_comment_reply_added));
                        postViewHolder.photoFour.setImageResource(R.drawable.notify_reply);
                        break;

                    case 6:
                        postViewHolder.messageText.setText(context.getText(R.string.label_gift_added));
                        postViewHolder.photoFour.setImageResource(R.drawable.notify_gift);
                        break;

                    case 7:
                        postViewHolder.messageText.setText(context.getText(R.string.label_comment_added));
                        postViewHolder.photoFour.setImageResource(R.drawable.notify_comment);
                        break;

                    case 8:
                        postViewHolder.messageText.setText(context.getText(R.string.label_comment_reply_added));
                        postViewHolder.photoFour.setImageResource(R.drawable.notify_comment);
                        break;

                    case 9:
                        // Types 9 and 12 share the like icon but use the image and video texts
                        // respectively.
                        postViewHolder.messageText.setText(context.getText(R.string.label_likes_image));
                        postViewHolder.photoFour.setImageResource(R.drawable.notify_like);
                        break;

                    case 10:
                        postViewHolder.messageText.setText(context.getText(R.string.label_comment_added));
                        postViewHolder.photoFour.setImageResource(R.drawable.notify_comment);
                        break;

                    case 11:
                        postViewHolder.messageText.setText(context.getText(R.string.label_comment_reply_added));
                        postViewHolder.photoFour.setImageResource(R.drawable.notify_comment);
                        break;

                    case 12:
                        postViewHolder.messageText.setText(context.getText(R.string.label_likes_video));
                        postViewHolder.photoFour.setImageResource(R.drawable.notify_like);
                        break;

                    // Types 2004 and 2008 replace the sender photo and name with def_photo and the
                    // app name, and format the app name into the rejection message.
                    case 2004:
                        postViewHolder.photoOne.setImageResource(R.drawable.def_photo);
                        postViewHolder.titleText.setText(context.getString(R.string.app_name));
                        postViewHolder.messageText.setText(String.format(Locale.getDefault(), context.getString(R.string.label_profile_photo_rejected_new), context.getString(R.string.app_name)));
                        postViewHolder.photoFour.setImageResource(R.drawable.notify_rejected);
                        break;

                    case 2008:
                        postViewHolder.photoOne.setImageResource(R.drawable.def_photo);
                        postViewHolder.titleText.setText(context.getString(R.string.app_name));
                        postViewHolder.messageText.setText(String.format(Locale.getDefault(), context.getString(R.string.label_profile_cover_rejected_new), context.getString(R.string.app_name)));
                        postViewHolder.photoFour.setImageResource(R.drawable.notify_rejected);
                        break;

                    // Any type not listed above, such as 1, 2 or 5, is shown as a friend request
                    // with the follower icon.
                    default:
                        postViewHolder.messageText.setText(context.getText(R.string.label_friend_request_added));
                        postViewHolder.photoFour.setImageResource(R.drawable.notify_follower);
                        break;
                }
                postViewHolder.detailText.setText(notification.timeAgo);

                // row click listener
                postViewHolder.imageRow.setOnClickListener(new NotificationClickListener(MultiTypeListAdapter.this, position, 0));
                // The row and the sender photo get separate listeners, told apart by the last
                // argument.
                postViewHolder.photoOne.setOnClickListener(new NotificationClickListener(MultiTypeListAdapter.this, position, 1));
                break;

            case 10:
                PostViewHolder2 profileHolder = (PostViewHolder2) viewHolder;
                final NearbyUser profileUser = (NearbyUser) items.get(position);
                // The spinner starts hidden and the avatar visible; Glide reports the outcome to
                // ProgressImageCallback, which receives both views.
                profileHolder.progressBar.setVisibility(View.GONE);
                profileHolder.avatarView.setVisibility(View.VISIBLE);

                // Only this case loads with Glide; null and empty URLs show the default photo at
                // once.
                if (profileUser.photoUrl != null && 0 < profileUser.photoUrl.length()) {
                    Glide.with(context)
                            .load(profileUser.photoUrl)
                            .listener(new ProgressImageCallback(profileHolder.progressBar, profileHolder.avatarView))
                            .into(profileHolder.avatarView);
                } else {
                    profileHolder.progressBar.setVisibility(View.GONE);
                    profileHolder.avatarView.setVisibility(View.VISIBLE);
                    profileHolder.avatarView.setImageResource(R.drawable.profile_default_photo);
                }

                String profileName = profileUser.getFullname();
                profileHolder.titleView.setText(profileName);

                String profileLabel;
                // Only a positive distance adds the km part, with one decimal and the default
                // locale; distance 2.36 with username ann gives '2.4 km @ann', while 0 gives
                // '@ann', and a null username prints as 'null'.
                if (0 < profileUser.distance) {
                    profileLabel = String.format("%.1f km @%s", profileUser.distance, profileUser.username);
                } else {
                    profileLabel = String.format("@%s", profileUser.username);
                }
                profileHolder.subtitleView.setText(profileLabel);

                // online drives the badge and isVerified drives actionView on the profileIcon id.
                if (profileUser.online) {
                    profileHolder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    profileHolder.badgeView.setVisibility(View.GONE);
                }

                if (profileUser.isVerified()) {
                    profileHolder.actionView.setVisibility(View.VISIBLE);
                } else {
                    profileHolder.actionView.setVisibility(View.GONE);
                }

                // row click listener
                profileHolder.rippleLayout.setOnClickListener(new ActionClickListener(MultiTypeListAdapter.this, profileUser, position, 14));
                break;

            case 11:
                MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;
                final NearbyUser nearbyUser = (NearbyUser) items.get(position);
                // Status, badge, message and time start hidden; message and time are never shown
                // again in this case.
                messageViewHolder.statusView.setVisibility(View.GONE);
                messageViewHolder.badgeView.setVisibility(View.GONE);
                messageViewHolder.messageView.setVisibility(View.GONE);
                messageViewHolder.timeView.setVisibility(View.GONE);

                // The avatar is made visible only in the fallback branch. When a URL is present,
                // the view keeps its earlier visibility, and whatever changes it happens inside
                // ResponseHandler.
                if (nearbyUser.photoUrl != null && 0 < nearbyUser.photoUrl.length()) {
                    Picasso.with(context).load(nearbyUser.photoUrl).into(messageViewHolder.avatarView, new ResponseHandler(3, messageViewHolder.avatarView, MultiTypeListAdapter.this));
                } else {
                    messageViewHolder.avatarView.setVisibility(View.VISIBLE);
                    messageViewHolder.avatarView.setImageResource(R.drawable.profile_default_photo);
                }

                String fullname = nearbyUser.getFullname();
                messageViewHolder.nameView.setText(fullname);

                if (nearbyUser.online) {
                    messageViewHolder.statusView.setVisibility(View.VISIBLE);
                } else {
                    messageViewHolder.statusView.setVisibility(View.GONE);
                }

                if (nearbyUser.isVerified()) {
                    messageViewHolder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    messageViewHolder.badgeView.setVisibility(View.GONE);
                }

                // Same mapping as in the notification case: 1 to 5 pick their drawable and every
                // other value shows ic_reaction_0.
                switch (nearbyUser.reaction) {
                    case 5:
                        messageViewHolder.thumbView.setImageResource(R.drawable.ic_reaction_5);
                        break;

                    case 4:
                        messageViewHolder.thumbView.setImageResource(R.drawable.ic_reaction_4);
                        break;

                    case 3:
                        messageViewHolder.thumbView.setImageResource(R.drawable.ic_reaction_3);
                        break;

                    case 2:
                        messageViewHolder.thumbView.setImageResource(R.drawable.ic_reaction_2);
                        break;

                    case 1:
                        messageViewHolder.thumbView.setImageResource(R.drawable.ic_reaction_1);
                        break;

                    default:
                        messageViewHolder.thumbView.setImageResource(R.drawable.ic_reaction_0);
                        break;
                }

                // row click listener
                messageViewHolder.rowLayout.setOnClickListener(new ProfileClickListener2(MultiTypeListAdapter.this, position, 0));
                // Row and avatar taps reach ProfileClickListener2 with codes 0 and 1 and the
                // bind-time position.
                messageViewHolder.avatarView.setOnClickListener(new ProfileClickListener2(MultiTypeListAdapter.this, position, 1));
                break;

            case 12:
                FeedViewHolder feedViewHolder = (FeedViewHolder) viewHolder;
                final NearbyUser findUser = (NearbyUser) items.get(position);
                // The image stays hidden until ImageLoadListener or the fallback branch reveals
                // it.
                feedViewHolder.progressBar.setVisibility(View.GONE);
                feedViewHolder.imageView.setVisibility(View.GONE);

                // Null and empty URLs both fall back to the default profile photo.
                if (findUser.photoUrl != null && 0 < findUser.photoUrl.length()) {
                    Picasso.with(context).load(findUser.photoUrl).into(feedViewHolder.imageView, new ImageLoadListener(feedViewHolder.progressBar, feedViewHolder.imageView, 0));
                } else {
                    feedViewHolder.progressBar.setVisibility(View.GONE);
                    feedViewHolder.imageView.setVisibility(View.VISIBLE);
                    feedViewHolder.imageView.setImageResource(R.drawable.profile_default_photo);
                }

                String userFullname = findUser.getFullname();
                feedViewHolder.titleView.setText(userFullname);

                // Unlike case 10 the handle never includes a distance; a null username gives
                // '@null'.
                String userUsername = "@" + findUser.username;
                feedViewHolder.subtitleView.setText(userUsername);

                if (findUser.online) {
                    feedViewHolder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    feedViewHolder.badgeView.setVisibility(View.GONE);
                }

                // Here avatarView is the verified icon on the profileIcon id, the same view case
                // 10 calls actionView.
                if (findUser.isVerified()) {
                    feedViewHolder.avatarView.setVisibility(View.VISIBLE);
                } else {
                    feedViewHolder.avatarView.setVisibility(View.GONE);
                }

                // row click listener
                feedViewHolder.rippleLayout.setOnClickListener(new ActionClickListener(MultiTypeListAdapter.this, findUser, position, 15));
                break;

            default:
                ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
                // Every element must be a StickerItem here, whatever the numeric viewType that led
                // to this branch.
                final StickerItem stickerItem = (StickerItem) items.get(position);
                imageViewHolder.progressBar.setVisibility(View.GONE);
                imageViewHolder.imageView.setVisibility(View.GONE);

                // After this assignment imgUrl is never null, so only the length test decides the
                // branch below and the inner null check never fires.
                if (null == stickerItem.imgUrl) {
                    stickerItem.imgUrl = "";
                }

                if (null != stickerItem.imgUrl && 0 < stickerItem.imgUrl.length()) {
                    Picasso imageLoader = Picasso.with(context);
                    if (null == stickerItem.imgUrl) {
                        stickerItem.imgUrl = "";
                    }
                    imageLoader.load(stickerItem.imgUrl).into(imageViewHolder.imageView, new ImageLoadListener(imageViewHolder.progressBar, imageViewHolder.imageView, 0));
                } else {
                    imageViewHolder.progressBar.setVisibility(View.GONE);
                    imageViewHolder.imageView.setVisibility(View.VISIBLE);
                    // Empty URLs show sticker_default and reveal the image at once.
                    imageViewHolder.imageView.setImageResource(R.drawable.sticker_default);
                }

                // row click listener
                imageViewHolder.rippleLayout.setOnClickListener(new ActionClickListener(MultiTypeListAdapter.this, stickerItem, position, 16));
                break;
        }
    }

    /**
     * Hides the spinner and shows the given views once the picture is in; a failed load shows
     * errorImage instead.
     */
    private static Callback showWhenLoaded(final ProgressBar progressBar, final ImageView image, final int errorImage, final View... views) {
        // The varargs let each caller choose what appears after loading: case 2 passes the name,
        // case 4 the video overlay, and case 5 the picture and its price caption; with no views
        // passed only the spinner is hidden.
        return new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                for (View view : views) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // Failure runs the success steps first, so the chosen views still appear, then
                // swaps in the error drawable; a broken gift URL, for example, shows img_loading
                // together with its price.
                onSuccess();
                image.setImageResource(errorImage);
            }
        };
    }

    /**
     * Every branch returns items.size(), so the row count is the list length whatever the
     * viewType, and an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        // noinspection SwitchIntDef
        switch (viewType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return items.size();

            default:
                return items.size();
        }
    }
}
