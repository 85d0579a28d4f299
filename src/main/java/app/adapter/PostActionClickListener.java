/*
 * Turns a tap on part of a post row into navigation, with the action type fixed at construction
 * picking what to open. Types 0 to 3 act on the post's own image, video or link, 4 to 9 act on the
 * reposted item's, and any other value opens the reaction list. Video taps send a web video URL to
 * the adapter's openVideoUrl and otherwise pass a file URL to its playVideo. Opening a repost or
 * the reactions needs a non-zero accountId; without one, the tap does nothing.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model.Media;
import app.model.Post;

import braterix.social.finixapp.MediaViewerActivity;
import braterix.social.finixapp.ReactionsActivity;
import braterix.social.finixapp.ViewItemActivity;
import braterix.social.finixapp.app.App;

import java.util.ArrayList;

public final class PostActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Post item;
    public final ItemAdapter host;

    public PostActionClickListener(ItemAdapter host, Post post, int actionType) {
        this.actionType = actionType;
        this.host = host;
        this.item = post;
    }

    @Override
    public void onClick(View view) {
        int actionType = this.actionType;
        Post post = this.item;
        ItemAdapter itemAdapter = this.host;
        switch (actionType) {
            case 0:
                ArrayList images = new ArrayList();
                // The viewer gets a one-entry list holding only the cover image and starts at
                // index 0. The count extra passes the post's full imagesCount along with its id.
                images.add(new Media(0, "", "", post.getImgUrl(), ""));
                Intent mediaIntent = new Intent(itemAdapter.context, MediaViewerActivity.class);
                mediaIntent.putExtra("position", 0);
                mediaIntent.putExtra("itemId", post.id);
                mediaIntent.putExtra("count", post.imagesCount);
                mediaIntent.putParcelableArrayListExtra("images", images);
                itemAdapter.context.startActivity(mediaIntent);
                return;
            case 1:
                // Types 1 and 2 behave the same. A non-empty web video URL wins; otherwise the
                // file URL is played, with null turned into an empty string first.
                if (post.getVideoUrl().length() != 0) {
                    itemAdapter.openVideoUrl(post.getVideoUrl());
                    return;
                } else {
                    if (post.videoFileUrl == null) {
                        post.videoFileUrl = "";
                    }
                    itemAdapter.playVideo(post.videoFileUrl);
                    return;
                }
            case 2:
                if (post.getVideoUrl().length() != 0) {
                    itemAdapter.openVideoUrl(post.getVideoUrl());
                    return;
                } else {
                    if (post.videoFileUrl == null) {
                        post.videoFileUrl = "";
                    }
                    itemAdapter.playVideo(post.videoFileUrl);
                    return;
                }
            case 3:
                if (!(post.getUrl().startsWith("https://") || post.getUrl().startsWith("http://"))) {
                    post.url = "http://" + post.getUrl();
                }
                // The implicit VIEW intent lets the system pick an app that handles the URL.
                Intent linkIntent = new Intent("android.intent.action.VIEW");
                linkIntent.setData(Uri.parse(post.getUrl()));
                itemAdapter.context.startActivity(linkIntent);
                return;
            case 4:
                // Types 4 and 5 both open the reposted item by repostId.
                if (App.getInstance().accountId != 0) {
                    Intent repostIntent = new Intent(itemAdapter.context, ViewItemActivity.class);
                    repostIntent.putExtra("itemId", post.repostId);
                    itemAdapter.context.startActivity(repostIntent);
                    return;
                }
                return;
            case 5:
                if (App.getInstance().accountId != 0) {
                    Intent repostViewIntent = new Intent(itemAdapter.context, ViewItemActivity.class);
                    repostViewIntent.putExtra("itemId", post.repostId);
                    itemAdapter.context.startActivity(repostViewIntent);
                    return;
                }
                return;
            case 6:
                ArrayList repostImages = new ArrayList();
                // Same as type 0, but built from the repost's image, id and image count.
                repostImages.add(new Media(0, "", "", post.repostImgUrl, ""));
                Intent repostMediaIntent = new Intent(itemAdapter.context, MediaViewerActivity.class);
                repostMediaIntent.putExtra("position", 0);
                repostMediaIntent.putExtra("itemId", post.repostId);
                repostMediaIntent.putExtra("count", post.repostImagesCount);
                repostMediaIntent.putParcelableArrayListExtra("images", repostImages);
                itemAdapter.context.startActivity(repostMediaIntent);
                return;
            case 7:
                // Types 7 and 8 mirror 1 and 2 for the repost's video.
                if (post.getRepostVideoUrl().length() != 0) {
                    itemAdapter.openVideoUrl(post.getRepostVideoUrl());
                    return;
                } else {
                    itemAdapter.playVideo(post.repostVideoFileUrl);
                    return;
                }
            case 8:
                if (post.getRepostVideoUrl().length() != 0) {
                    itemAdapter.openVideoUrl(post.getRepostVideoUrl());
                    return;
                } else {
                    itemAdapter.playVideo(post.repostVideoFileUrl);
                    return;
                }
            case 9:
                // The repost link is prefixed the same way and written back to repostUrl.
                if (!(post.repostUrl.startsWith("https://") || post.repostUrl.startsWith("http://"))) {
                    post.repostUrl = "http://" + post.repostUrl;
                }
                Intent repostLinkIntent = new Intent("android.intent.action.VIEW");
                repostLinkIntent.setData(Uri.parse(post.repostUrl));
                itemAdapter.context.startActivity(repostLinkIntent);
                return;
            default:
                // Reactions are listed by the post's own id, not the repost id.
                if (App.getInstance().accountId != 0) {
                    Intent reactionsIntent = new Intent(itemAdapter.context, ReactionsActivity.class);
                    reactionsIntent.putExtra("itemId", post.id);
                    itemAdapter.context.startActivity(reactionsIntent);
                    return;
                }
                return;
        }
    }
}
