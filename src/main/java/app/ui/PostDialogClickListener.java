/*
 * Dialog button handler for a post in FavoritesFragment's list; position is the post's index in
 * owner.items, and kind picks the action. Kind 0 deletes the post. Kind 1 opens NewItemActivity to
 * repost it. Any other kind reports it, using the checked row of the dialog's list as the reason.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import app.social.request.PostActions;
import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import app.model.Post;

public final class PostDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final FavoritesFragment owner;
    public final int position;

    public PostDialogClickListener(FavoritesFragment owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0 -> {
                // The post is read before it is removed, because its id is still needed for the
                // server call.
                Post post = (Post) owner.items.get(position);
                owner.items.remove(position);
                // After the removal, an empty adapter list gets the empty-list message instead of
                // blank space.
                owner.adapter.notifyDataSetChanged();
                if (owner.adapter.items.size() == 0) {
                    owner.showMessage(owner.getText(R.string.label_empty_list).toString());
                }
                // The row is removed locally before the connection check, so when offline it
                // disappears from the list but no delete request is sent.
                if (App.getInstance().isConnected()) {
                    new PostActions(owner.getActivity()).delete(1, post.id);
                } else {
                    Toast.makeText(owner.getActivity(), owner.getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                }
            }
            case 1 -> {
                Post post = (Post) owner.items.get(position);
                Intent intent = new Intent(owner.getActivity(), NewItemActivity.class);
                intent.putExtra("position", this.position);
                intent.putExtra("repost", post);
                // The result comes back to the fragment's onActivityResult under request code 12,
                // and the intent carries the list position alongside the post.
                owner.startActivityForResult(intent, 12);
            }
            default -> {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                // getCheckedItemPosition gives the index of the chosen reason row, or
                // ListView.INVALID_POSITION (-1) when none is checked. The toast is shown whatever
                // the request's outcome.
                int selectedPosition = dialog.getListView().getCheckedItemPosition();
                Post post = (Post) owner.items.get(this.position);
                new PostActions(owner.getActivity()).report(0, selectedPosition, post.id);
                Toast.makeText(owner.getActivity(),
                        owner.getActivity().getString(R.string.label_post_reported),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
