/*
 * Handles the confirming choice of a post dialog in PopularFragment. Kind 0 deletes the post at
 * position, kind 1 opens NewItemActivity to repost it, and any other kind reports it with the
 * reason checked in the dialog's list.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.social.request.PostActions;
import app.model.Post;

import androidx.appcompat.app.AlertDialog;

public final class PostDialogListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final PopularFragment fragment;
    public final int position;

    /*
     * 0- Delete
     * 1- Repost item
     * 2- Report item
     */

    public PostDialogListener2(PopularFragment fragment, int position, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (kind) {
            case 0:
                // The post is read before it is removed, so its id is still available for the
                // server call. The list and the empty message update at once, even when the server
                // request cannot be sent offline.
                Post post = fragment.items.get(position);
                fragment.items.remove(position);
                fragment.itemAdapter.notifyDataSetChanged();
                if (fragment.itemAdapter.items.size() == 0) {
                    fragment.showMessage(fragment.getText(R.string.label_empty_list).toString());
                }
                // Delete post from server
                if(App.getInstance().isConnected()) {
                    PostActions postActions = new PostActions(fragment.getActivity());
                    postActions.delete(1, post.id);
                }
                else{
                    Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                Post doc = fragment.items.get(position);
                Intent intent = new Intent(fragment.getActivity(), NewItemActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("repost", doc);
                // Request code 12 tags the repost result for the fragment. The post travels under
                // the "repost" extra rather than "item".
                fragment.startActivityForResult(intent, 12);
                break;
            default:
                // The reason is the index of the checked row in the dialog's single-choice list.
                // It is -1 (ListView.INVALID_POSITION) when no row is checked.
                int reason = (((AlertDialog) dialog).getListView().getCheckedItemPosition());
                Post item = fragment.items.get(position);
                PostActions pActions = new PostActions(fragment.getActivity());
                pActions.report(0, reason, item.id);
                Toast.makeText(fragment.getActivity(),fragment.getActivity().getString(R.string.label_post_reported), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
