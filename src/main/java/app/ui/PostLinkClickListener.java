/*
 * Handles the two link actions of a post's options sheet. Action 0 copies the post's link to the
 * clipboard and confirms with a toast, and any other action opens the link through an ACTION_VIEW
 * intent. Both dismiss the sheet's loader first.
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

public final class PostLinkClickListener implements View.OnClickListener {
    public final int action;
    public final StreamFragment2 sheet;
    public final Post post;

    public PostLinkClickListener(StreamFragment2 postOptionsFragment, Post post, int action) {
        this.action = action;
        this.sheet = postOptionsFragment;
        this.post = post;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Post post = this.post;
        StreamFragment2 postOptionsFragment = this.sheet;
        switch (action) {
            case 0:
                postOptionsFragment.loader.dismiss();
                ((ClipboardManager) postOptionsFragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("post url", post.getLink()));
                Toast.makeText(postOptionsFragment.getActivity(), postOptionsFragment.getText(R.string.msg_post_link_copied), Toast.LENGTH_SHORT).show();
                return;
            default:
                postOptionsFragment.loader.dismiss();
                Intent intent = new Intent("android.intent.action.VIEW");
                // The link string is parsed as the intent's data URI, so the system picks the app
                // that opens it.
                intent.setData(Uri.parse(post.getLink()));
                postOptionsFragment.startActivity(intent);
                return;
        }
    }
}
