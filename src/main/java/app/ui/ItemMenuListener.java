/*
 * Handles a choice from a post's dialog in StreamFragment2, with the action fixed at construction.
 * Action 0 deletes the post at position, 1 opens NewItemActivity to repost it, and any other value
 * reports it. Each branch reads the post from the fragment's items by the stored position, so the
 * list must not have shifted since the dialog opened.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Toast;

import app.social.request.PostActions;
import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import app.model.Post;
import androidx.appcompat.app.AlertDialog;

public final class ItemMenuListener implements DialogInterface.OnClickListener
{
    public final int action, position;
    public final StreamFragment2 fragment;

    public ItemMenuListener(StreamFragment2 fragment, int position, int type)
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
                // The post is read before removal so its id is still at hand for the server
                // delete. Removing shifts later rows down by one.
                Post post = (Post) fragment.items.get(position);
                fragment.items.remove(position);
                fragment.adapter.notifyDataSetChanged();
                if (fragment.adapter.items.size() == 0)
                    fragment.showMessage(fragment.getText(R.string.label_empty_list).toString());
                // The row leaves the local list either way. Only the server delete depends on
                // connectivity, and offline a toast is shown instead.
                if (App.getInstance().isConnected())
                    new PostActions(fragment.getActivity()).delete(1, post.id);
                else
                    Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Post item = (Post) fragment.items.get(position);
                Intent intent = new Intent(fragment.getActivity(), NewItemActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("repost", item);
                // The position travels in the intent, and request code 12 marks this launch when
                // its result returns to the fragment.
                fragment.startActivityForResult(intent, 12);
                break;
            default:

                AlertDialog listDialog = (AlertDialog) dialog;
                ListView listView = listDialog.getListView();
                // The report reason is the checked row of the dialog's list, so this branch needs
                // an AlertDialog with a choice list. With nothing checked, ListView returns -1.
                int selectedPosition = listView.getCheckedItemPosition();

                Post item2 = (Post) fragment.items.get(position);

                new PostActions(fragment.getActivity()).report(0, selectedPosition, item2.id);

                String message = fragment.getActivity().getString(R.string.label_post_reported);
                Toast toast = Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT);
                toast.show();
                break;
        }
    }
}
