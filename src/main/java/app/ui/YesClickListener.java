/*
 * Confirms an action from the single post view's dialogs for the post at a fixed position in
 * StreamFragment's list. The post is read from fragment.items at click time, so position must
 * still point at the same post when the button is pressed. Deleting updates the list before the
 * server call. Reposting hands the post to NewItemActivity for a result. Reporting reads the
 * reason checked in the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.model.Post;
import app.social.request.PostActions;
import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * The "yes"/"ok" button of the single post view's dialogs. Action 0 deletes the post, 1 opens the
 * repost editor, and any other action reports it with the reason checked in the dialog.
 */
public final class YesClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final StreamFragment fragment;
    public final int position;

    public YesClickListener(StreamFragment fragment, int position, int action) {
        this.action = action;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Post post = (Post) fragment.items.get(position);
        switch (action) {
            case 0:
                // Removed locally first, so the row disappears even offline. Offline, only a toast
                // shows and no delete call is made.
                fragment.items.remove(position);
                fragment.updateEmptyState();
                if (App.getInstance().isConnected()) {
                    new PostActions(fragment.getActivity()).delete(1, post.id);
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                Intent intent = new Intent(fragment.getActivity(), NewItemActivity.class);
                // The position and the post travel with the intent, and the result of request 12
                // comes back to StreamFragment's onActivityResult.
                intent.putExtra("position", position);
                intent.putExtra("repost", post);
                fragment.startActivityForResult(intent, 12);
                break;
            default:
                // The checked row of the dialog's single-choice list is the reason index. With
                // nothing checked, ListView returns -1, and that value is passed on as is.
                int reason = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                new PostActions(fragment.getActivity()).report(0, reason, post.id);
                // The toast shows regardless of the connection or the server's reply.
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.label_post_reported), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
