/*
 * Handles a link row of a post's bottom sheet in PopularFragment. The sheet is closed first. Then
 * the post's link is either copied to the clipboard with a toast (action 0) or handed to whichever
 * app views it.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.model.Post;
import braterix.social.finixapp.R;

/**
 * Link rows of the popular list's post sheet: action 0 copies the post link, any other action
 * opens it.
 */
public final class UrlClickListener implements View.OnClickListener {
    public final int action;
    public final PopularFragment fragment;
    public final Post post;

    public UrlClickListener(PopularFragment fragment, Post post, int action) {
        this.action = action;
        this.fragment = fragment;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before either action, so the sheet never stays open over the toast or the
        // opened link.
        fragment.sheetDialog.dismiss();
        if (action == 0) {
            ((ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("post url", post.getLink()));
            Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_post_link_copied), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(post.getLink()));
            fragment.startActivity(intent);
        }
    }
}
