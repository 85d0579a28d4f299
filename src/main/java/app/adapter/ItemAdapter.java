/*
 * Turns a shared list of Post rows into RecyclerView cards, using each row's viewType to pick both
 * the layout and the binding step, so a recycled holder only ever gets rows of its own type. Post
 * cards are rebuilt field by field on every bind: each view's visibility and listener is reset
 * because a holder may still show an earlier row. Images go through the app-wide Volley
 * ImageLoader, and each ImageView's tag holds the URL it should show, so late replies for an older
 * row are dropped. Taps become small listener objects that carry this adapter, the post, the
 * position and a numeric code, and those objects call back into the public and static helpers
 * below.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.holder.ItemHolder;
import app.model.Post;
import app.social.request.CommentsErrorListener;
import app.social.request.CommentsListener;
import app.social.request.ItemActionRequest;
import app.social.request.PostActions;
import app.social.request.ReactionRequest;
import app.social.request.ReportListener;
import braterix.social.finixapp.HashtagsActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.VideoViewActivity;
import braterix.social.finixapp.ViewYouTubeVideoActivity;
import braterix.social.finixapp.app.App;
import github.ankushsachdeva.emojicon.EmojiconEditText;

/**
 * The post list of the feed, the stream, hashtags, favorites, popular, recently deleted and the
 * profile wall. Each Post's viewType picks the card: 0 post, 1 ad, 2 feed-mode switch, 3 new-post
 * prompt, 4 phone-verify tooltip, 5 empty feed. Taps are passed to `listener` as action codes.
 */
public class ItemAdapter extends RecyclerView.Adapter<FeedItemViewHolder> {
    /**
     * Matches a '#' followed by one or more letters, digits or underscores in any script, so
     * "#café_2!" yields "#café_2" and a lone "#" yields nothing.
     */
    private static final Pattern HASHTAG = Pattern.compile("#[\\p{L}\\p{N}_]+");
    /**
     * Captures the 11-character id that follows "youtu.be/", a "?v=" or "&v=" parameter, or
     * "/embed/"; anything after the id is ignored.
     */
    private static final Pattern YOUTUBE = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/)([A-Za-z0-9_-]{11})");

    public final Context context;
    /**
     * Held by reference, not copied, so whoever changes this list must also send the matching
     * notify call for the RecyclerView to stay in step.
     */
    public final List<Post> items;
    /**
     * Receives numeric action codes together with the post and its position.
     */
    public OnItemActionListener listener;
    public long replyToUserId = 0;
    /**
     * Taken once from App so all cards share its cache and request queue.
     */
    public final ImageLoader imageLoader;

    public ItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.imageLoader = App.getInstance().getImageLoader();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same value drives onCreateViewHolder and onBindViewHolder, so a row whose viewType
        // changes needs a change notification before it gets a holder with the new layout.
        return items.get(position).viewType;
    }

    @Override
    public FeedItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Type 0 and any value outside 1 to 5 inflate the post card.
        switch (viewType) {
            case 1:
                layout = R.layout.item_feed_ad;
                break;
            case 2:
                layout = R.layout.item_feed_mode;
                break;
            case 3:
                layout = R.layout.item_feed_new_item;
                break;
            case 4:
                layout = R.layout.item_feed_otp_tooltip;
                break;
            case 5:
                layout = R.layout.item_feed_empty;
                break;
            default:
                layout = R.layout.item_feed_post;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new FeedItemViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(FeedItemViewHolder holder, int position) {
        Post post = items.get(position);
        // Type 5 falls to the default branch, so the empty-feed card is shown as inflated with no
        // data bound.
        switch (post.viewType) {
            case 0:
                bindPost(holder, post, position);
                break;
            case 1:
                // The spinner is turned on and both ad views off before each load, because a
                // recycled ad holder may still show the previous ad. A fresh AdLoader runs on
                // every bind, and NativeAdListener receives its outcome for this holder.
                holder.adProgressBar.setVisibility(View.VISIBLE);
                holder.adNativeView.setVisibility(View.GONE);
                holder.adBannerView.setVisibility(View.GONE);
                AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id))
                        .forNativeAd(nativeAd -> holder.adNativeView.setNativeAd(nativeAd))
                        .withAdListener(new NativeAdListener(holder))
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
                break;
            case 2:
                // The old listener is removed first; otherwise the setChecked below would fire it
                // for the restored state, as if the user had flipped the switch.
                holder.modeSwitch.setOnCheckedChangeListener(null);
                // feedMode 1 means checked; any other value shows the mode 0 title.
                holder.modeSwitch.setChecked(App.getInstance().feedMode == 1);
                holder.modeSwitch.setEnabled(true);
                holder.modeSwitchTitle.setText(App.getInstance().feedMode == 1 ? R.string.label_feed_mode_1 : R.string.label_feed_mode_0);
                holder.modeSwitch.setOnCheckedChangeListener(new FeedModeListener(this, holder, post, position));
                break;
            case 3:
                holder.newItemTitle.setText(R.string.label_new_item_prompt);
                loadImage(App.getInstance().photoUrl, holder.newItemImage, R.drawable.profile_default_photo);
                // The new-post card and both tooltip buttons reuse ProfileOrGroupClickListener and
                // are told apart only by the codes 6, 5 and 2.
                holder.newItemCard.setOnClickListener(new ProfileOrGroupClickListener(this, post, position, 6));
                break;
            case 4:
                holder.closeTooltipButton.setOnClickListener(new ProfileOrGroupClickListener(this, post, position, 5));
                holder.linkNumberButton.setOnClickListener(new ProfileOrGroupClickListener(this, post, position, 2));
                break;
            default:
                break;
        }
    }

    private void bindPost(FeedItemViewHolder holder, Post post, int position) {
        // author (or group) header
        if (post.groupId != 0) {
            holder.authorName.setText(post.groupName);
            loadImage(post.groupPhotoUrl, holder.authorPhoto, R.drawable.profile_default_photo);
        } else {
            holder.authorName.setText(post.fromUserFullname);
            loadImage(post.fromUserPhotoUrl, holder.authorPhoto, R.drawable.profile_default_photo);
        }
        // Only the value 1 shows the verified icon.
        holder.authorIcon.setVisibility(post.fromUserVerified == 1 ? View.VISIBLE : View.GONE);
        holder.authorOnlineIcon.setVisibility(post.fromUserOnline ? View.VISIBLE : View.GONE);
        holder.authorPhoto.setOnClickListener(new ProfileOrGroupClickListener(this, post, position, 7));
        holder.authorName.setOnClickListener(new ProfileOrGroupClickListener(this, post, position, 8));
        holder.timeAgo.setText(post.timeAgo);
        // The menu button sends code 0, while photo and name send 7 and 8, so the listener can
        // tell the three apart.
        holder.menuButton.setOnClickListener(new ProfileOrGroupClickListener(this, post, position, 0));
        holder.menuButton.setOnTouchListener(new PressAnimationTouchListener(this, holder.menuButton, 1));

        // feeling, access mode, pin and location
        if (post.feeling > 0) {
            holder.feelingIcon.setVisibility(View.VISIBLE);
            loadImage("https://social.example/feelings/" + post.feeling + ".png", holder.feelingIcon, R.drawable.ic_feeling_none);
        } else {
            holder.feelingIcon.setVisibility(View.GONE);
        }
        // The feeling title is always hidden here.
        holder.feelingTitle.setVisibility(View.GONE);
        // postMode 0 is public; every other value shows the friends label and icon.
        holder.accessModeLabel.setText(post.postMode == 0 ? R.string.label_access_mode_public : R.string.label_access_mode_friends);
        holder.accessModeImage.setImageResource(post.postMode == 0 ? R.drawable.ic_access_public : R.drawable.ic_access_friends);
        holder.pinModeLayout.setVisibility(post.pinned == 1 ? View.VISIBLE : View.GONE);
        // Country "France" and city "Lyon" give "France, Lyon"; when both are empty the location
        // row is hidden.
        String location = joinLocation(post.getCountry(), post.getCity());
        holder.locationLayout.setVisibility(location.length() != 0 ? View.VISIBLE : View.GONE);
        holder.locationLabel.setText(location);

        // text with clickable hashtags; a long press copies it
        bindText(holder.description, post.getPostText());
        // Kind 0 marks the post text as the source of this long press.
        holder.description.setOnLongClickListener(new MessageLongClickListener(this, post, 0));

        // image, video and link
        bindImage(holder.imageLayout, holder.itemImage, holder.imageProgressBar, post.getImgUrl());
        // The post's own media and counters send codes 0 to 3 and 10 to PostActionClickListener;
        // the repost block uses 4 to 9.
        holder.itemImage.setOnClickListener(new PostActionClickListener(this, post, 0));
        holder.imagesCounterLayout.setVisibility(post.imagesCount > 1 ? View.VISIBLE : View.GONE);
        // Shows how many more images there are: imagesCount 3 reads "+2". With one image or none
        // the counter is hidden, so its text does not matter.
        holder.imagesCounterLabel.setText("+" + (post.imagesCount - 1));
        // The post's own preview image is passed here, while the repost below passes an empty one
        // and so always shows the placeholder.
        bindVideo(holder.videoLayout, holder.videoImage, holder.videoProgressBar, post.getVideoUrl(), post.videoFileUrl, post.videoImgUrl);
        holder.videoPlayImage.setOnClickListener(new PostActionClickListener(this, post, 1));
        holder.videoImage.setOnClickListener(new PostActionClickListener(this, post, 2));
        bindLink(holder.linkContainer, holder.linkTitle, holder.linkDescription, holder.linkImage, post.getUrl());
        holder.linkContainer.setOnClickListener(new PostActionClickListener(this, post, 3));

        // the reposted post inside the card
        if (post.repostId != 0) {
            holder.repostContainer.setVisibility(View.VISIBLE);
            holder.repostAuthor.setText(post.repostFromUserFullname);
            holder.repostAuthorUsername.setText("@" + post.repostFromUserUsername);
            loadImage(post.repostFromUserPhotoUrl, holder.repostAuthorPhoto, R.drawable.profile_default_photo);
            // The embedded author's badge and time are always hidden.
            holder.repostAuthorIcon.setVisibility(View.GONE);
            holder.repostTimeAgo.setVisibility(View.GONE);
            bindText(holder.repostDescription, post.repostText);
            bindImage(holder.repostImageLayout, holder.repostItemImage, holder.repostImageProgressBar, post.repostImgUrl);
            holder.repostItemImage.setOnClickListener(new PostActionClickListener(this, post, 6));
            holder.repostImagesCounterLayout.setVisibility(post.repostImagesCount > 1 ? View.VISIBLE : View.GONE);
            holder.repostImagesCounterLabel.setText("+" + (post.repostImagesCount - 1));
            bindVideo(holder.repostVideoLayout, holder.repostVideoImage, holder.repostVideoProgressBar, post.getRepostVideoUrl(), post.repostVideoFileUrl, "");
            holder.repostVideoPlayImage.setOnClickListener(new PostActionClickListener(this, post, 7));
            holder.repostVideoImage.setOnClickListener(new PostActionClickListener(this, post, 8));
            bindLink(holder.repostLinkContainer, holder.repostLinkTitle, holder.repostLinkDescription, holder.repostLinkImage, post.repostUrl);
            holder.repostLinkContainer.setOnClickListener(new PostActionClickListener(this, post, 9));
            // Header and body both send code 4, and the text area sends 5.
            holder.repostHeaderContainer.setOnClickListener(new PostActionClickListener(this, post, 4));
            holder.repostMessageContainer.setOnClickListener(new PostActionClickListener(this, post, 5));
            holder.repostBodyContainer.setOnClickListener(new PostActionClickListener(this, post, 4));
        } else {
            holder.repostContainer.setVisibility(View.GONE);
        }

        // footer: like (long press for the reactions bar), comments, repost and counters
        holder.footerContainer.setVisibility(View.VISIBLE);
        holder.reactionsContainer.setVisibility(View.GONE);
        if (post.myLike) {
            // A liked post shows its own reaction's icon; reactionIcon turns null or unknown
            // values into the default reaction icon.
            holder.likeImage.setImageResource(reactionIcon(post.reaction));
            holder.likeText.setText(R.string.action_liked);
        } else {
            holder.likeImage.setImageResource(R.drawable.ic_like);
            holder.likeText.setText(R.string.action_like);
        }
        // Code 0 is a plain like; reaction buttons 0 to 5 send codes 1 to 6, one above their
        // index.
        holder.likeButton.setOnClickListener(new ReactionClickListener(this, post, position, holder.likeImage, 0));
        holder.likeButton.setOnLongClickListener(new MessageLongClickListener(this, holder, 1));
        holder.likeImage.setOnTouchListener(new PressAnimationTouchListener(this, holder.likeImage, 0));
        holder.reactionButton0.setOnClickListener(new ReactionClickListener(this, post, position, holder.likeImage, 1));
        holder.reactionButton1.setOnClickListener(new ReactionClickListener(this, post, position, holder.likeImage, 2));
        holder.reactionButton2.setOnClickListener(new ReactionClickListener(this, post, position, holder.likeImage, 3));
        holder.reactionButton3.setOnClickListener(new ReactionClickListener(this, post, position, holder.likeImage, 4));
        holder.reactionButton4.setOnClickListener(new ReactionClickListener(this, post, position, holder.likeImage, 5));
        holder.reactionButton5.setOnClickListener(new ReactionClickListener(this, post, position, holder.likeImage, 6));
        holder.commentButton.setOnClickListener(new ProfileOrGroupClickListener(this, post, position, 1));
        holder.repostButton.setOnClickListener(new ProfileOrGroupClickListener(this, post, position, 4));
        // A zero count shows no number rather than "0".
        holder.repostsCount.setText(post.repostsCount > 0 ? Integer.toString(post.repostsCount) : "");
        // The counters row appears when either count is positive. With likes it uses the post's
        // reaction icon, otherwise the plain like icon.
        if (post.likesCount > 0 || post.commentsCount > 0) {
            holder.countersContainer.setVisibility(View.VISIBLE);
            holder.likesIcon.setImageResource(post.likesCount > 0 ? reactionIcon(post.reaction) : R.drawable.ic_like);
            holder.likesCount.setText(Integer.toString(post.likesCount));
            holder.commentsCount.setText(Integer.toString(post.commentsCount));
        } else {
            holder.countersContainer.setVisibility(View.GONE);
        }
        holder.countersButton.setOnClickListener(new PostActionClickListener(this, post, 10));
        // Tapping the comment count sends code 3, distinct from the comment button's code 1.
        holder.commentsCount.setOnClickListener(new ProfileOrGroupClickListener(this, post, position, 3));
    }

    private void bindText(TextView view, String text) {
        // Null or empty text hides the view, so callers need not check.
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Line breaks are converted before matching, so the span offsets found below point into
        // exactly the text that is displayed.
        SpannableString spannable = new SpannableString(text.replaceAll("<br>", "\n"));
        Matcher matcher = HASHTAG.matcher(spannable);
        while (matcher.find()) {
            // Copied into a final local for each match, because the click handler runs later,
            // after the matcher has moved on.
            final String hashtag = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, HashtagsActivity.class);
                    intent.putExtra("hashtag", hashtag);
                    context.startActivity(intent);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindImage(View layout, ImageView image, ProgressBar progressBar, String url) {
        // The tag is set before the empty check, so a load still running for this recycled view's
        // old URL sees the mismatch and is dropped.
        image.setTag(url);
        if (url == null || url.length() == 0) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Clears the previous row's bitmap so it is not shown while the new one loads.
        image.setImageDrawable(null);
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // Volley answers at once with a null bitmap when the image is not cached. That
                // call is skipped, and the spinner stays until the real bitmap arrives for the URL
                // still in the tag.
                if (bitmap != null && url.equals(image.getTag())) {
                    image.setImageBitmap(bitmap);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error for a URL the view no longer shows is ignored.
                if (!url.equals(image.getTag())) return;
                image.setImageResource(R.drawable.img_loading_error);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void bindVideo(View layout, ImageView image, ProgressBar progressBar, String videoUrl, String videoFileUrl, String previewUrl) {
        // && binds tighter than ||, so either a non-empty link URL or a non-empty uploaded-file
        // URL is enough to show the video block.
        boolean hasVideo = videoUrl != null && videoUrl.length() != 0 || videoFileUrl != null && videoFileUrl.length() != 0;
        if (!hasVideo) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // No loading spinner is used here: the preview either loads through loadImage or is a
        // fixed placeholder.
        progressBar.setVisibility(View.GONE);
        if (previewUrl != null && previewUrl.length() != 0) {
            loadImage(previewUrl, image, R.drawable.ic_video_preview);
        } else {
            image.setImageResource(R.drawable.ic_video_preview);
        }
    }

    private void bindLink(View container, TextView title, TextView description, ImageView image, String url) {
        if (url == null || url.length() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        // The raw URL serves as the title; description and image are always hidden.
        title.setText(url);
        description.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
    }

    private void loadImage(String url, ImageView view, int defaultImage) {
        // The same tag rule as in bindImage applies: the tag is set even for an empty URL, so
        // older loads into this view are discarded.
        view.setTag(url);
        if (url == null || url.length() == 0) {
            view.setImageResource(defaultImage);
            return;
        }
        // Volley's stock listener shows defaultImage while loading and on error. The wrapper
        // forwards to it only while the view still wants this URL.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(view, defaultImage, defaultImage);
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (url.equals(view.getTag())) listener.onResponse(response, isImmediate);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (url.equals(view.getTag())) listener.onErrorResponse(error);
            }
        });
    }

    /**
     * Null and empty are treated alike: ("", "Lyon") gives "Lyon", ("France", null) gives
     * "France", and two empty values give "".
     */
    private static String joinLocation(String country, String city) {
        if (country == null || country.length() == 0) {
            return city == null ? "" : city;
        }
        return city == null || city.length() == 0 ? country : country + ", " + city;
    }

    private static int reactionIcon(Integer reaction) {
        // A null reaction counts as 0, and 0 or anything outside 1 to 5 maps to ic_reaction_0.
        switch (reaction == null ? 0 : reaction) {
            case 1:
                return R.drawable.ic_reaction_1;
            case 2:
                return R.drawable.ic_reaction_2;
            case 3:
                return R.drawable.ic_reaction_3;
            case 4:
                return R.drawable.ic_reaction_4;
            case 5:
                return R.drawable.ic_reaction_5;
            default:
                return R.drawable.ic_reaction_0;
        }
    }

    /** Opens a video link: YouTube links in the app's YouTube player, anything else outside. */
    public void openVideoUrl(String url) {
        // find searches anywhere in the string, so watch, short and embed links all match. A link
        // with no 11-character id after one of those markers opens with ACTION_VIEW instead.
        Matcher matcher = YOUTUBE.matcher(url);
        if (matcher.find()) {
            Intent intent = new Intent(context, ViewYouTubeVideoActivity.class);
            // Only the captured id is passed, not the whole link.
            intent.putExtra("videoCode", matcher.group(1));
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** Plays an uploaded video file. */
    public void playVideo(String url) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra("videoUrl", url);
        context.startActivity(intent);
    }

    /** A guest tapped something that needs an account: the post menu offers login / sign up. */
    public void showLoginRequired(View view, Post post, int position) {
        // Sends code 14 with the row's post and position to listener, which must already be set.
        listener.onItemAction(post, 14, position);
    }

    /**
     * The comments button: the post's comments (item.get) in a sheet with a form to add one; the
     * comment menus act on the post through the ItemHolder (FeedAdapter.extra).
     */
    public static void handleReaction(ItemAdapter adapter, Post post, int position) {
        View view = LayoutInflater.from(adapter.context).inflate(R.layout.item_comments_sheet_list, null);
        // This one list is shared by the sheet's adapter, the holder, the send listener and the
        // load listener, so comments any of them add appear through commentsAdapter.
        ArrayList comments = new ArrayList();
        FeedAdapter commentsAdapter = new FeedAdapter(adapter.context, comments, 0);
        ItemHolder holder = new ItemHolder();
        holder.adapter = adapter;
        holder.position = position;
        holder.post = post;
        holder.comments = comments;
        holder.commentsAdapter = commentsAdapter;
        // Gives the comment rows a way back to the post row and its adapter.
        commentsAdapter.extra = holder;
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(adapter.context));
        list.setAdapter(commentsAdapter);
        view.findViewById(R.id.sendButton).setOnClickListener(new SendMessageClickListener(position, adapter, commentsAdapter, post,
                (EmojiconEditText) view.findViewById(R.id.commentText), comments));
        // The sheet is shown before this reply arrives, and CommentsListener fills the shared list
        // later. Type 7 with the post id selects what the request asks for.
        App.getInstance().addToRequestQueue(new ItemActionRequest("https://api.example/api/v2/method/item.get",
                new CommentsListener(comments, commentsAdapter, 1), new CommentsErrorListener(commentsAdapter, 1), post.id, 7));
        BottomSheetDialog sheet = new BottomSheetDialog(adapter.context);
        sheet.setContentView(view);
        sheet.show();
    }

    /** Shrinks the pressed icon briefly. */
    public static void animateIcon(ItemAdapter adapter, ImageView view) {
        // Shrinks the view to 80% around its centre over 100 ms; with no fill-after, it returns to
        // full size when the animation ends.
        Animation animation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /** Pops the like icon after a like or a reaction. */
    public static void animateReaction(ItemAdapter adapter, ImageView view) {
        // Grows the view from half size to full size around its centre over 250 ms, using
        // Animation's default interpolator.
        Animation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(250);
        view.startAnimation(animation);
    }

    /**
     * Sends the post's reaction (reactions.make). The server takes the same reaction back, so a
     * removed like sends the reaction it had.
     */
    public static void sendReaction(ItemAdapter adapter, Post post, int position) {
        PostActions postActions = new PostActions(adapter.context);
        // One PostActions object receives both outcomes: code 12 for a reply and 13 for an error.
        // The request carries the post id, its current reaction and the value 2.
        ReactionRequest request = new ReactionRequest("https://api.example/api/v2/method/reactions.make",
                new ReportListener(postActions, 12), new ReportListener(postActions, 13), post.id, post.reaction, 2);
        App.getInstance().addToRequestQueue(request);
    }
}
