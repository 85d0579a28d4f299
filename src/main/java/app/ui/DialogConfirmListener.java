/*
 * Confirms a post dialog on the feed by reading the post at the stored position in the fragment's
 * list when the button is pressed, then acting by mode. Mode 0 deletes the post, mode 1 opens the
 * repost editor and waits for its result, and any other mode sends a report. The position is an
 * index into fragment.items at click time, so the list must not shift between opening the dialog
 * and confirming it.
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
 * The "yes"/"ok" button of the feed's post dialogs. Mode 0 deletes the post, 1 opens the repost
 * editor, and any other mode reports it with the reason checked in the dialog.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final FeedFragment fragment;
    public final int position;

    public DialogConfirmListener(FeedFragment fragment, int position, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The item at this position must be a Post, or the cast throws ClassCastException.
        Post post = (Post) fragment.items.get(position);
        switch (mode) {
            case 0:
                // The row is removed from the list and the adapter even when offline; only the
                // server call depends on the connection.
                fragment.items.remove(position);
                fragment.adapter.notifyItemRemoved(position);
                if (App.getInstance().isConnected()) {
                    new PostActions(fragment.getActivity()).delete(1, post.id);
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                Intent intent = new Intent(fragment.getActivity(), NewItemActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("repost", post);
                // Request code 12 marks the post as reposted in the fragment's onActivityResult.
                fragment.startActivityForResult(intent, 12);
                break;
            default:
                // The other modes expect an AlertDialog with a single-choice list. ListView
                // returns -1 (INVALID_POSITION) when no reason is checked.
                int reason = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                new PostActions(fragment.getActivity()).report(0, reason, post.id);
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.label_post_reported), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
