/*
 * Each feed sheet row gets an instance built with the post it acts on. The fragment's sheet is
 * closed first; then the link is copied or opened, or a confirmation dialog is shown. The hide
 * choice is handed to BlockUserListener, which receives this listener and so the post.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.model.Post;
import braterix.social.finixapp.R;

/**
 * Link rows of the feed's post sheet: action 0 copies the post link, 1 opens it, and any other
 * action asks to hide the author's posts (BlockUserListener does the hiding).
 */
public final class ItemLinkListener implements View.OnClickListener {
    public final int action;
    public final FeedFragment fragment;
    public final Post post;

    public ItemLinkListener(FeedFragment fragment, Post post, int action) {
        this.action = action;
        this.fragment = fragment;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        fragment.bottomSheetDialog.dismiss();
        switch (action) {
            case 0:
                ((ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("post url", post.getLink()));
                Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_post_link_copied), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // ACTION_VIEW lets the system pick an app for the link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(post.getLink()));
                fragment.startActivity(intent);
                break;
            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                // The title is a format string filled in with the author's full name.
                builder.setTitle(String.format(fragment.getString(R.string.action_hide_content), post.fromUserFullname));
                builder.setMessage(fragment.getText(R.string.label_hide_content_msg));
                builder.setCancelable(true);
                // Both buttons get this listener, whose post names the author; BlockUserListener
                // mode 0 answers No and mode 1 answers Yes.
                builder.setNegativeButton(fragment.getText(R.string.action_no), new BlockUserListener(this, 0));
                builder.setPositiveButton(fragment.getText(R.string.action_yes), new BlockUserListener(this, 1));
                builder.show();
                break;
        }
    }
}
