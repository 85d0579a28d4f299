/*
 * Click handler for a post's link, tied at construction to one hosting fragment, one post and one
 * action code. Each click first dismisses the fragment's dialog, then either copies the link to
 * the clipboard and shows a short toast, or starts a view intent for it.
 */
package app.ui;

import android.content.Context;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import braterix.social.finixapp.R;

import app.model.Post;

public final class PostLinkClickListener4 implements View.OnClickListener {
    public final int action;
    public final HashtagsFragment fragment;
    public final Post post;

    public PostLinkClickListener4(HashtagsFragment fragment, Post post, int action) {
        this.action = action;
        this.fragment = fragment;
        this.post = post;
    }

    public final void onClick(View view) {
        Post currentPost;
        HashtagsFragment host;
        // Action 0 copies the post link, any other action opens it.
        switch (this.action) {
            case 0:
                host = this.fragment;
                currentPost = this.post;
                // The fragment's dialog field must be non-null here, or the click throws before
                // anything is copied.
                host.dialog.dismiss();
                ((ClipboardManager) host.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("post url", currentPost.getLink()));
                Toast.makeText(host.getActivity(), host.getText(R.string.msg_post_link_copied), Toast.LENGTH_SHORT).show();
                return;
            default:
                host = this.fragment;
                currentPost = this.post;
                host.dialog.dismiss();
                // The intent names no target, so the system picks a handler by the link's scheme.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(currentPost.getLink()));
                // If no installed app can open the link, this throws ActivityNotFoundException.
                host.startActivity(intent);
                return;
        }
    }
}
