/*
 * Handles choices from post dialogs inside a group fragment, with mode picking the action on the
 * post at position: 0 deletes it, 1 opens the new-item screen to repost it, and any other mode
 * reports it. Deletion and reporting go through PostActions, while a repost comes back to the
 * fragment through request code 12.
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

public final class PostMenuClickListener implements DialogInterface.OnClickListener {

    private final int mode;
    private final int position;
    private final GroupFragment fragment;

    public PostMenuClickListener(GroupFragment f, int position, int mode) {
        this.mode = mode;
        this.fragment = f;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i1) {

        switch (mode) {
            case 0: {
                final Post item = (Post) fragment.items.get(position);
                fragment.items.remove(position);
                fragment.adapter.notifyDataSetChanged();
                // The group's post counter is lowered and the view refreshed at once, before any
                // server reply.
                fragment.group.postsCount--;
                fragment.updateView();
                // The remaining posts are reloaded only when some are left. After the last one is
                // deleted, the list stays empty with no reload.
                if (fragment.adapter.items.size() != 0) {
                    fragment.loadPosts();
                }
                if (App.getInstance().isConnected()) {
                    // Post request.
                    PostActions r = new PostActions(fragment.getActivity());
                    r.delete(0, item.id);
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_network_error),
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }

            case 1: {

                final Post post = (Post) fragment.items.get(position);
                final Intent intent = new Intent(fragment.getActivity(), NewItemActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("repost", post);
                fragment.startActivityForResult(intent, 12);
                return;
            }

            // Report post.
            default: {

                // This works only when the dialog is an AlertDialog with a single-choice list. If
                // nothing is checked, the index is -1 (ListView.INVALID_POSITION), and that value
                // is sent with the report.
                final AlertDialog list = (AlertDialog) dialogInterface;
                final int index = list.getListView().getCheckedItemPosition();
                final Post item = (Post) fragment.items.get(position);
                PostActions actions = new PostActions(fragment.getActivity());
                actions.report(0, index, item.id);

                // The confirmation toast is shown right away, without waiting for the report
                // request.
                Toast.makeText(fragment.getActivity(), fragment.getActivity().
                        getString(R.string.label_post_reported), Toast.LENGTH_SHORT).show();

            }

        }

    }


}
