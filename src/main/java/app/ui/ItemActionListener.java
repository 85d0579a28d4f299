/*
 * Handles the confirm button of item dialogs, with the mode choosing the action and target holding
 * the object that branch works on. Modes 0 and 1 act on the post at position in a recently deleted
 * list: both drop it from the list and refresh the adapter, then either delete it for good or send
 * a restore request. Any other mode removes a comment through a feed holder and updates both the
 * comment list and the parent post row.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.adapter.FeedAdapter;
import app.adapter.ItemAdapter;
import app.holder.ItemHolder;
import app.model.Comment;
import app.model.Post;
import app.social.request.ItemActionRequest;
import app.social.request.PostActions;
import app.social.request.ReportListener;

import java.util.ArrayList;

public final class ItemActionListener implements DialogInterface.OnClickListener {

    private final int mode;
    private final int position;
    /**
     * A RecentlyDeletedFragment for modes 0 and 1 and an ItemHolder otherwise; the wrong type
     * makes the cast in onClick throw.
     */
    private final Object target;

    public ItemActionListener(int position, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.position = position;

    }

    @Override
    public void onClick(DialogInterface di, int i) {

        switch (mode) {

            case 0: {

                final RecentlyDeletedFragment f = (RecentlyDeletedFragment) target;
                final Post item = (Post) f.items.get(position);
                // The post leaves the list before the connectivity check, so when offline it is
                // gone from the screen and only a toast reports the network error.
                f.items.remove(position);
                f.adapter.notifyDataSetChanged();
                // Once the last post is removed, the empty-list message takes the list's place.
                if (f.adapter.items.size() == 0) {
                    f.showMessage(f.getText(R.string.label_empty_list).toString());
                }
                if (App.getInstance().isConnected()) {
                    PostActions r = new PostActions(f.getActivity());
                    r.delete(0, item.id);
                } else {
                    Toast toast = Toast.makeText(f.getActivity(), f.getText(R.string.msg_network_error),
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            }
            case 1: {


                final RecentlyDeletedFragment f = (RecentlyDeletedFragment) target;
                final Post item = (Post) f.items.get(position);
                f.items.remove(position);
                f.adapter.notifyDataSetChanged();
                if (f.adapter.items.size() == 0) {
                    f.showMessage(f.getText(R.string.label_empty_list).toString());
                }
                if (App.getInstance().isConnected()) {
                    // Post request.
                    PostActions r = new PostActions(f.getActivity());
                    final long item_id = item.id;
                    final String url = "https://social.example/api/v2/method/items.restore";
                    // The two ReportListener instances serve as the success and error callbacks of
                    // this request.
                    final ItemActionRequest request = new ItemActionRequest(url,
                            new ReportListener(r, 16), new ReportListener(r, 17), item_id, 5);
                    App.getInstance().addToRequestQueue(request);
                } else {
                    Toast toast = Toast.makeText(f.getActivity(), f.getText(R.string.msg_network_error),
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            }

            default: {

                final ItemHolder holder = (ItemHolder) target;
                final PostActions action = new PostActions(((ItemAdapter) holder.adapter).context);
                final Comment comment = (Comment) ((ArrayList) holder.comments).get(position);

                // The server removal is requested before the local list changes. notifyItemRemoved
                // must use the same index that was removed, so the comment adapter stays in step
                // with the list.
                action.removeComment(2, comment.id);
                ((ArrayList) holder.comments).remove(position);
                // remove comment from items.
                ((FeedAdapter) holder.commentsAdapter).notifyItemRemoved(position);

                ((Post) holder.post).commentsCount--;
                // update latest comment, comments count.
                ((ItemAdapter) holder.adapter).notifyItemChanged(holder.position);

                break;
            }
        }
    }


}
