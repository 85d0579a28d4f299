/*
 * Runs the chosen button of a dialog opened for one post in HashtagsFragment, using the fragment's
 * items list and adapter and the position captured when the dialog was built. The report branch
 * reads the checked row of the AlertDialog's single-choice list as the reason.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.model.Post;
import app.social.request.PostActions;
import androidx.appcompat.app.AlertDialog;

/**
 * Dialog buttons for hashtag posts. Action 0 removes the post and calls delete(1, id), 1
 * opens a repost, and any other id reports.
 */
public final class PostDialogListener implements DialogInterface.OnClickListener {

    public final int actionId;
    public final HashtagsFragment fragment;
    public final int position;

    public PostDialogListener(HashtagsFragment fragment, int pos, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
        this.position = pos;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Post item;

        final HashtagsFragment fragment = this.fragment;
        final int pos = position;

        switch (actionId) {
            case 0:
                item = (Post)fragment.items.get(pos);
                // The row is removed locally before the connectivity check, so offline the post
                // leaves the list but no delete request is sent.
                fragment.items.remove(pos);
                fragment.adapter.notifyDataSetChanged();
                // Emptiness is read from the adapter's own items list, not from fragment.items.
                if(fragment.adapter.items.size() == 0) {
                    fragment.showEmptyMessage(fragment.getText(R.string.label_empty_list).toString());
                }

                if(App.getInstance().isConnected()) {
                    new PostActions(fragment.getActivity()).delete(1, item.id);
                }
                else {
                    Toast.makeText(
                            fragment.getActivity(),
                            fragment.getText(R.string.msg_network_error), Toast.LENGTH_SHORT
                    ).show();
                }
                break;
            case 1:
                item = (Post)fragment.items.get(pos);
                Intent intent = new Intent(fragment.getActivity(), NewItemActivity.class);
                // Position goes with the repost so the result for request code 12 can be matched
                // to its row.
                intent.putExtra("position", pos);
                intent.putExtra("repost", item);
                fragment.startActivityForResult(intent, 12);
                break;
            default:
                // The checked index of the single-choice list is sent as the report reason; the
                // cast requires the dialog to be an AlertDialog.
                int i = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
                item = (Post)fragment.items.get(pos);
                new PostActions(fragment.getActivity()).report(
                        0 ,i, item.id
                );

                Toast.makeText(
                        fragment.getActivity(),
                        fragment.getActivity().getString(R.string.label_post_reported), Toast.LENGTH_SHORT
                ).show();
                break;
        }
    }
}
