/*
 * Routes one broadcast to an activity start or a share for the post on MediaFragment's current
 * page. It reads the fragment's viewPager and items when the broadcast is received, so the post is
 * whichever page is showing at that moment.
 */
package callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.model.Media;
import app.model.Post;
import app.social.request.PostActions;
import app.ui.MediaFragment;

import braterix.social.finixapp.LoginActivity;
import braterix.social.finixapp.MediaViewerActivity;
import braterix.social.finixapp.ViewItemActivity;

/**
 * MediaFragment's receiver of the "bottom_sheet" broadcasts sent by the page buttons (kind 9). The
 * "message" extra names what is asked for the current page's post: comments, details and actions
 * open the post screen, images the image viewer, share the share sheet, auth the sign-in screen.
 */
public final class ActionReceiver extends BroadcastReceiver {
    public final MediaFragment fragment;
    public final int kind;

    public ActionReceiver(MediaFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        // The activity is the context for every intent, so a detached fragment ignores the
        // broadcast.
        if (message == null || fragment.getActivity() == null) {
            return;
        }
        // auth needs no post, so it is handled before the page check and works even with an empty
        // list.
        if (message.equals("auth")) {
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
            return;
        }
        int current = fragment.viewPager.getCurrentItem();
        // Guards against an empty list or a position left over after the items changed.
        if (current < 0 || current >= fragment.items.size()) {
            return;
        }
        // The cast assumes every item in this list is a Post.
        Post post = (Post) fragment.items.get(current);
        switch (message) {
            case "images": {
                ArrayList<Media> images = new ArrayList<>();
                // The viewer gets only the post's main image, as a one-item list at position 0;
                // count passes the post's imagesCount and itemId the post.
                images.add(new Media(0, "", "", post.getImgUrl(), ""));
                Intent viewer = new Intent(fragment.getActivity(), MediaViewerActivity.class);
                viewer.putExtra("position", 0);
                viewer.putExtra("itemId", post.id);
                viewer.putExtra("count", post.imagesCount);
                viewer.putParcelableArrayListExtra("images", images);
                fragment.startActivity(viewer);
                break;
            }
            case "share":
                new PostActions(fragment.getActivity()).share(post);
                break;
            // Covers comments, details, actions and any other message text; all of them open the
            // post by its id.
            default: {
                Intent item = new Intent(fragment.getActivity(), ViewItemActivity.class);
                item.putExtra("itemId", post.id);
                fragment.startActivity(item);
                break;
            }
        }
    }
}
