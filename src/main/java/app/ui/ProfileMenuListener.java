/*
 * Handles a choice from a post's dialog on a profile wall, with the action fixed at construction.
 * Action 0 deletes the post at position, 1 opens NewItemActivity to repost it, and any other value
 * reports it with the reason checked in the dialog. Deleting also lowers the profile's postsCount
 * and calls populateProfile before the server is asked to delete.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import app.social.request.PostActions;
import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import app.model.Post;

public final class ProfileMenuListener implements DialogInterface.OnClickListener
{
    public final ProfileFragment fragment;
    public final int action, position;

    public ProfileMenuListener(ProfileFragment fragment, int position, int type)
    {
        action = type;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (action)
        {
            case 0:
                // The post is read before removal so its id survives for the server delete.
                // Removing shifts later rows, so position is valid only before this step.
                Post post = (Post) fragment.wallItems.get(position);
                fragment.wallItems.remove(position);
                fragment.wallAdapter.notifyDataSetChanged();
                fragment.profile.postsCount--;
                fragment.populateProfile();
                // Content is shown again only while posts remain; an emptied wall is left as it
                // is.
                if (fragment.wallAdapter.items.size() != 0)
                    fragment.showContent();
                // The row leaves the wall either way. Only the server delete depends on
                // connectivity, and offline a toast is shown.
                if (App.getInstance().isConnected())
                    new PostActions(fragment.getActivity()).delete(1, post.id);
                else
                    Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Post item = (Post) fragment.wallItems.get(position);
                Intent intent = new Intent(fragment.getActivity(), NewItemActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("repost", item);
                fragment.startActivityForResult(intent, 12);
                break;
            default:
                AlertDialog listDialog = (AlertDialog) dialog;
                ListView listView = listDialog.getListView();
                // The checked row of the dialog's list is the report reason, and nothing checked
                // gives -1.
                int selectedPosition = listView.getCheckedItemPosition();
                Post item2 = (Post) fragment.wallItems.get(position);
                new PostActions(fragment.getActivity()).report(0, selectedPosition, item2.id);
                String message = fragment.getActivity().getString(R.string.label_post_reported);
                Toast toast = Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT);
                toast.show();
                break;
        }
    }
}
