/*
 * Holds the views of one feed card so that binding code can set them without looking them up
 * again. The constructor's cardType picks which group of fields is filled with findViewById. Type
 * 0 fills the post card: author header, media, text, like, comment and repost buttons, six
 * reaction slots, counters and an embedded repost. Type 1 fills the ad card, 2 the mode switch, 3
 * the new-item card and 4 the two tooltip buttons. Fields outside the chosen group stay null, so
 * binding code must read only the fields that belong to the type the holder was built with.
 */
package app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import braterix.social.finixapp.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import braterix.social.finixapp.view.ResizableImageView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

/**
 * Every field is public and mutable and is assigned only in the constructor; the code that binds a
 * row reads these fields and may replace them.
 */
public final class FeedItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Link preview of the post itself, looked up only for cardType 0.
     */
    public LinearLayout linkContainer;
    public TextView linkTitle;
    public TextView linkDescription;
    public ImageView linkImage;
    /**
     * Ad card views, filled only for cardType 1. NativeAdListener switches the native view, the
     * banner and the progress bar between visible and gone when a load succeeds or fails.
     */
    public CardView adCard;
    public NativeAdView adNativeView;
    public AdView adBannerView;
    public ProgressBar adProgressBar;
    /**
     * Looked up only for cardType 2.
     */
    public SwitchCompat modeSwitch;
    public TextView modeSwitchTitle;
    /**
     * Looked up only for cardType 3.
     */
    public CardView newItemCard;
    public TextView newItemTitle;
    public CircularImageView newItemImage;
    /**
     * Looked up only for cardType 4.
     */
    public Button linkNumberButton;
    public ImageButton closeTooltipButton;

    /**
     * Author header of the post. This field and every field from here to the end of the class is
     * looked up only for cardType 0.
     */
    public CircularImageView authorPhoto;
    public CircularImageView authorIcon;
    public ImageView authorOnlineIcon;
    public TextView authorName;
    public LinearLayout footerContainer;
    public LinearLayout reactionsContainer;


    //Item card
    public CircularImageView feelingIcon;
    public TextView feelingTitle;

    /**
     * Main image block: a container layout, the image and its own progress bar. The video block
     * below has the same shape, plus a play image.
     */
    public ResizableImageView itemImage;
    public RelativeLayout imageLayout;
    public ProgressBar imageProgressBar;

    public ProgressBar videoProgressBar;
    public RelativeLayout videoLayout;
    public ImageView videoImage;
    public ImageView videoPlayImage;

    /**
     * The access mode, pin mode and location rows each have their own layout, so each row can be
     * hidden or shown apart from its label and icon.
     */
    public LinearLayout accessModeLayout;
    public LinearLayout pinModeLayout;
    public LinearLayout locationLayout;
    public TextView locationLabel;
    public TextView accessModeLabel;
    public ImageView accessModeImage;

    /**
     * Counter layout and label for the post's images; the embedded repost has its own pair in
     * repostImagesCounterLayout and repostImagesCounterLabel.
     */
    public LinearLayout imagesCounterLayout;
    public TextView imagesCounterLabel;

    public EmojiconTextView description;
    public ImageView menuButton;
    public ImageView likeImage;
    public TextView timeAgo;
    public TextView repostsCount;
    public MaterialRippleLayout likeButton;
    public TextView likeText;
    public MaterialRippleLayout commentButton;
    public MaterialRippleLayout repostButton;
    /**
     * Six reaction slots, filled from the ids itemReaction0 to itemReaction5 in that order, so
     * slot n always comes from itemReactionN.
     */
    public MaterialRippleLayout reactionButton0;
    public MaterialRippleLayout reactionButton1;
    public MaterialRippleLayout reactionButton2;
    public MaterialRippleLayout reactionButton3;
    public MaterialRippleLayout reactionButton4;
    public MaterialRippleLayout reactionButton5;

    //Repost fields
    public LinearLayout repostHeaderContainer;
    /**
     * The embedded repost repeats the header, media, text and link views under repost-specific
     * ids. The reposted post can then be bound without touching the outer post's fields.
     */
    public LinearLayout repostMessageContainer;
    public LinearLayout repostBodyContainer;
    public LinearLayout repostContainer;
    public CircularImageView repostAuthorIcon;
    public CircularImageView repostAuthorPhoto;
    public TextView repostAuthor;
    public TextView repostAuthorUsername;
    public ProgressBar repostImageProgressBar;
    public ResizableImageView repostItemImage;
    public RelativeLayout repostImageLayout;
    public ProgressBar repostVideoProgressBar;
    public RelativeLayout repostVideoLayout;
    public LinearLayout repostImagesCounterLayout;
    public TextView repostImagesCounterLabel;
    public ImageView repostVideoImage;
    public ImageView repostVideoPlayImage;
    public EmojiconTextView repostDescription;
    public TextView repostTimeAgo;
    //Repost link
    public LinearLayout repostLinkContainer;
    /**
     * Link preview inside the embedded repost, separate from the outer linkContainer group.
     */
    public TextView repostLinkTitle;
    public TextView repostLinkDescription;
    public ImageView repostLinkImage;

    //Grouped counters
    public LinearLayout countersContainer;
    /**
     * Summary row that groups the like and comment icons and counts, with a ripple button of its
     * own.
     */
    public MaterialRippleLayout countersButton;
    public ImageView likesIcon;
    public ImageView commentsIcon;
    public TextView likesCount;
    public TextView commentsCount;



    /**
     * cardType is tested against 0 to 5 in turn, and any value other than 0 to 4 assigns no field.
     * findViewById returns null when the inflated layout lacks an id, so a field can be null even
     * inside its own group. A cast throws ClassCastException when the id belongs to a different
     * view class, so each layout must match the branch it is passed to.
     */
    public FeedItemViewHolder(View view, int cardType) {
        super(view);

        // Each lookup in this branch stands alone, so the order of the statements has no effect on
        // the result.
        if (cardType == 0) {
            //Repost reference
            repostHeaderContainer = (LinearLayout) view.findViewById(R.id.reHeaderContainer);
            repostMessageContainer = (LinearLayout) view.findViewById(R.id.reMessageContainer);
            repostBodyContainer = (LinearLayout) view.findViewById(R.id.reBodyContainer);
            repostContainer = (LinearLayout) view.findViewById(R.id.cardRepostContainer);
            repostAuthorIcon = (CircularImageView) view.findViewById(R.id.reAuthorIcon);
            repostAuthorPhoto = (CircularImageView) view.findViewById(R.id.reAuthorPhoto);
            repostAuthor = (TextView) view.findViewById(R.id.reAuthor);
            repostAuthorUsername = (TextView) view.findViewById(R.id.reAuthorUsername);

            // Repost video and image blocks mirror the outer video and image blocks further down,
            // one field for one field.
            repostVideoProgressBar = (ProgressBar) view.findViewById(R.id.repost_video_progress_bar);
            repostVideoLayout = (RelativeLayout) view.findViewById(R.id.repost_video_layout);
            repostVideoImage = (ImageView) view.findViewById(R.id.repost_video_image);
            repostVideoPlayImage = (ImageView) view.findViewById(R.id.repost_video_play_image);

            repostImageProgressBar = (ProgressBar) view.findViewById(R.id.repost_image_progress_bar);
            repostImageLayout = (RelativeLayout) view.findViewById(R.id.repost_image_layout);
            repostItemImage = (ResizableImageView) view.findViewById(R.id.repost_item_image);

            repostImagesCounterLayout = (LinearLayout) view.findViewById(R.id.repost_images_counter_layout);
            repostImagesCounterLabel = (TextView) view.findViewById(R.id.repost_images_counter_label);

            repostDescription = (EmojiconTextView) view.findViewById(R.id.reDescription);
            repostTimeAgo = (TextView) view.findViewById(R.id.reTimeAgo);

            repostLinkContainer = (LinearLayout) view.findViewById(R.id.reLinkContainer);
            repostLinkTitle = (TextView) view.findViewById(R.id.reLinkTitle);
            repostLinkDescription = (TextView) view.findViewById(R.id.reLinkDescription);
            repostLinkImage = (ImageView) view.findViewById(R.id.reLinkImage);

            footerContainer = (LinearLayout) view.findViewById(R.id.cardFooterContainer);
            reactionsContainer = (LinearLayout) view.findViewById(R.id.cardReactionsContainer);
            //Item reference
            authorPhoto = (CircularImageView) view.findViewById(R.id.itemAuthorPhoto);
            // Outer post header: author photo and icon, feeling icon, name and online indicator.
            authorIcon = (CircularImageView) view.findViewById(R.id.itemAuthorIcon);
            feelingIcon = (CircularImageView) view.findViewById(R.id.itemFeelingIcon);
            authorName = (TextView) view.findViewById(R.id.itemAuthor);
            authorOnlineIcon = (ImageView) view.findViewById(R.id.itemAuthorOnlineIcon);

            accessModeLayout = (LinearLayout) view.findViewById(R.id.access_mode_layout);
            pinModeLayout = (LinearLayout) view.findViewById(R.id.pin_mode_layout);
            locationLayout = (LinearLayout) view.findViewById(R.id.location_layout);
            locationLabel = (TextView) view.findViewById(R.id.location_label);
            accessModeLabel = (TextView) view.findViewById(R.id.access_mode_label);
            accessModeImage = (ImageView) view.findViewById(R.id.access_mode_image);

            // Outer video block: a progress bar, a container, the preview image and the play
            // image.
            videoProgressBar = (ProgressBar) view.findViewById(R.id.video_progress_bar);
            videoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
            videoImage = (ImageView) view.findViewById(R.id.video_image);
            videoPlayImage = (ImageView) view.findViewById(R.id.video_play_image);

            imageProgressBar = (ProgressBar) view.findViewById(R.id.image_progress_bar);
            imageLayout = (RelativeLayout) view.findViewById(R.id.image_layout);
            itemImage = (ResizableImageView) view.findViewById(R.id.item_image);

            imagesCounterLayout = (LinearLayout) view.findViewById(R.id.images_counter_layout);
            imagesCounterLabel = (TextView) view.findViewById(R.id.images_counter_label);

            // Text and action controls of the outer post. likeText sits beside likeButton, so the
            // label of the like action can be bound apart from the ripple wrapper.
            feelingTitle = (TextView) view.findViewById(R.id.itemFeelingTitle);
            description = (EmojiconTextView) view.findViewById(R.id.itemDescription);
            menuButton = (ImageView) view.findViewById(R.id.itemMenuButton);
            likeImage = (ImageView) view.findViewById(R.id.itemLikeImg);
            ImageView commentImage = (ImageView) view.findViewById(R.id.itemCommentImg);
            ImageView repostImage = (ImageView) view.findViewById(R.id.itemRepostImg);
            timeAgo = (TextView) view.findViewById(R.id.itemTimeAgo);
            repostsCount = (TextView) view.findViewById(R.id.itemRepostsCount);
            likeButton = (MaterialRippleLayout) view.findViewById(R.id.itemLikeButton);
            likeText = (TextView) view.findViewById(R.id.itemLikeText);
            commentButton = (MaterialRippleLayout) view.findViewById(R.id.itemCommentButton);
            repostButton = (MaterialRippleLayout) view.findViewById(R.id.itemRepostButton);
            reactionButton0 = (MaterialRippleLayout) view.findViewById(R.id.itemReaction0);
            reactionButton1 = (MaterialRippleLayout) view.findViewById(R.id.itemReaction1);
            reactionButton2 = (MaterialRippleLayout) view.findViewById(R.id.itemReaction2);
            reactionButton3 = (MaterialRippleLayout) view.findViewById(R.id.itemReaction3);
            reactionButton4 = (MaterialRippleLayout) view.findViewById(R.id.itemReaction4);
            reactionButton5 = (MaterialRippleLayout) view.findViewById(R.id.itemReaction5);
            linkContainer = (LinearLayout) view.findViewById(R.id.linkContainer);
            linkTitle = (TextView) view.findViewById(R.id.linkTitle);
            linkDescription = (TextView) view.findViewById(R.id.linkDescription);
            linkImage = (ImageView) view.findViewById(R.id.linkImage);

            // Counter views sit in the type 0 branch only; other card types have no counters.
            countersContainer = (LinearLayout) view.findViewById(R.id.item_counters_container);
            countersButton = (MaterialRippleLayout) view.findViewById(R.id.item_counters_container_button);
            likesIcon = (ImageView) view.findViewById(R.id.item_likes_icon);
            commentsIcon = (ImageView) view.findViewById(R.id.item_comments_icon);
            likesCount = (TextView) view.findViewById(R.id.item_likes_count);
            commentsCount = (TextView) view.findViewById(R.id.item_comments_count);
        } else if (cardType == 1) {
            // Ad card branch. The native view, banner and progress bar are later toggled by
            // NativeAdListener.
            adCard = (CardView) view.findViewById(R.id.adCard);
            adNativeView = (NativeAdView) view.findViewById((R.id.ad_native_view));
            adBannerView = (AdView) view.findViewById((R.id.ad_banner_view));
            adProgressBar = (ProgressBar) view.findViewById((R.id.ad_progress_bar));
        } else if (cardType == 2) {
            // Mode switch branch: the switch control and the title of its panel.
            modeSwitch = (SwitchCompat) view.findViewById(R.id.mode_switch);
            modeSwitchTitle = (TextView) view.findViewById(R.id.mode_switch_panel_title);
        } else if (cardType == 3) {
            // New-item card branch: the card, its title and a circular image.
            newItemCard = (CardView) view.findViewById(R.id.newItemCard);
            newItemTitle = (TextView) view.findViewById(R.id.newItemTitle);
            newItemImage = (CircularImageView) view.findViewById(R.id.newItemImage);
        } else if (cardType == 4) {
            // Tooltip branch: the link number button and the button that closes the tooltip.
            linkNumberButton = (Button) view.findViewById(R.id.link_number_button);
            closeTooltipButton = (ImageButton) view.findViewById(R.id.close_tooltip_button);
        }else if (cardType == 5) {
            ImageView splash = (ImageView) view.findViewById(R.id.splash);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView desc = (TextView) view.findViewById(R.id.desc);
        }
    }
}
