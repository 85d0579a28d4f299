/*
 * Shows one post of the media pager, which is a video with a looping player or an image with a
 * preview. newInstance stores the post both directly and in the arguments, and onCreate restores
 * it from there. onCreateView binds the views, wires the buttons to MediaActionListener codes and
 * loads the preview with Picasso. The player's life follows the page: onResume calls refresh(true)
 * to build it and play, onPause calls refresh() to pause, and onDestroyView releases it, so a
 * rebuilt view gets a new player.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.squareup.picasso.Picasso;

import app.model.Post;

import braterix.social.finixapp.R;

/**
 * One page of the media pager: a post's video (or image) with its author, text and buttons. The
 * player is made when the page becomes the current one (refresh(true)) and paused when it stops
 * being so (refresh()).
 */
public class PlayerFragment extends Fragment {

    /**
     * The post shown on this page; isVideo and every label read from it.
     */
    public Post item;

    public StyledPlayerView playerView;
    /**
     * Null until refresh(true) builds it for a video, and null again after onDestroyView.
     */
    public ExoPlayer player;
    public ImageView previewImage;
    public ImageView playButton;
    public ProgressBar loadingProgress;
    /**
     * Shown while the preview image loads, and left hidden when there is no preview address.
     */
    public ProgressBar progressBar;

    public ImageView likeButton;
    public TextView likesCount;
    public TextView commentsCount;
    public TextView authorName;
    public TextView description;

    public static PlayerFragment newInstance(Post item) {
        PlayerFragment fragment = new PlayerFragment();
        fragment.item = item;
        // Kept in the arguments too, so a page the pager restores still has its post.
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The post is set only when it is missing, which happens when the system recreates the
        // fragment from its arguments.
        if (item == null && getArguments() != null) {
            item = getArguments().getParcelable("item");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_player, container, false);

        playerView = v.findViewById(R.id.player_view);
        // The controls are turned off, so touches on the player reach GestureTouchListener.
        playerView.setUseController(false);
        playerView.setOnTouchListener(new GestureTouchListener(this, getContext(), true));

        previewImage = v.findViewById(R.id.preview_image);
        playButton = v.findViewById(R.id.play_button);
        loadingProgress = v.findViewById(R.id.loading_progress);
        progressBar = v.findViewById(R.id.progress_bar);
        likeButton = v.findViewById(R.id.like_button);
        likesCount = v.findViewById(R.id.likes_count);
        commentsCount = v.findViewById(R.id.comments_count);
        authorName = v.findViewById(R.id.author_name);
        description = v.findViewById(R.id.description);

        // Codes as in MediaActionListener: 0 play, 1 comments, 2 images, 3 details, 4 share,
        // 5 actions, 6 author, any other the like.
        playButton.setOnClickListener(new MediaActionListener(this, 0));
        v.findViewById(R.id.comments_button).setOnClickListener(new MediaActionListener(this, 1));
        // The preview covers the player until the video is ready: on a video it takes the
        // player's gestures, on an image a tap opens the images.
        if (isVideo()) {
            previewImage.setOnTouchListener(new GestureTouchListener(this, getContext(), true));
        } else {
            previewImage.setOnClickListener(new MediaActionListener(this, 2));
        }
        description.setOnClickListener(new MediaActionListener(this, 3));
        v.findViewById(R.id.share_button).setOnClickListener(new MediaActionListener(this, 4));
        v.findViewById(R.id.menu_button).setOnClickListener(new MediaActionListener(this, 5));
        authorName.setOnClickListener(new MediaActionListener(this, 6));
        likeButton.setOnClickListener(new MediaActionListener(this, 7));

        loadingProgress.setVisibility(View.GONE);
        // Only a video gets a play button; an image page never shows one.
        playButton.setVisibility(isVideo() ? View.VISIBLE : View.GONE);

        // The preview (the video's image, or the image itself) shows until the video is ready.
        String previewUrl = isVideo() ? item.getVideoImgUrl() : item.getImgUrl();
        if (previewUrl != null && previewUrl.length() > 0) {
            progressBar.setVisibility(View.VISIBLE);
            // The preview loads into previewImage, and ReactionCallback is told when the load
            // ends.
            Picasso.with(getActivity()).load(previewUrl).into(previewImage, new ReactionCallback(this));
        } else {
            progressBar.setVisibility(View.GONE);
            // With no address, a built-in placeholder image is shown and no load is started.
            previewImage.setImageResource(R.drawable.img_loading);
        }

        updateView();
        return v;
    }

    /**
     * A null or empty video address marks the post as an image post.
     */
    public boolean isVideo() {
        return item.getVideoUrl() != null && item.getVideoUrl().length() > 0;
    }

    /**
     * Shows the item's author, text and counters; the like button follows myLike.
     */
    public void updateView() {
        authorName.setText(item.fromUserFullname);
        description.setText(item.getPostText());
        likesCount.setText(Integer.toString(item.likesCount));
        commentsCount.setText(Integer.toString(item.commentsCount));
        likeButton.setImageResource(item.myLike ? R.drawable.ic_like_active : R.drawable.ic_like);
    }

    /**
     * Makes this the playing page: a video gets its player (made once) and plays when play is
     * true.
     */
    public void refresh(boolean play) {
        // Images never get a player, and before the view exists there is nothing to attach one to.
        if (!isVideo() || getView() == null) {
            return;
        }
        // The player is built once per view, so later calls only change whether it plays.
        if (player == null) {
            player = new ExoPlayer.Builder(getActivity()).build();
            // Repeat-one mode loops the video endlessly.
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.addListener(new PlayerListener(this));
            player.setMediaItem(MediaItem.fromUri(item.getVideoUrl()));
            player.prepare();
            // PlayerRunnable is posted to the view's queue, so it runs after the current work on
            // the main thread.
            getView().post(new PlayerRunnable(this, 0));
        }
        // With play false, the media is still prepared but held paused.
        player.setPlayWhenReady(play);
        playButton.setVisibility(play ? View.GONE : View.VISIBLE);
    }

    /**
     * The page is no longer the current one: playback pauses and the play button shows.
     */
    public void refresh() {
        // Before any player exists there is nothing to pause, and the play button is left as it
        // is.
        if (player != null) {
            player.pause();
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pager resumes only its current page, so a resumed page is the one to play.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page pauses playback but keeps the player, so a later resume continues from
        // the same spot.
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            // Releasing frees the player's resources; setting it to null makes the next
            // refresh(true) build a new one.
            player.release();
            player = null;
        }
    }
}
