/*
 * Handles a tap on the accept or reject action for a friend request in the notifications fragment.
 * The fragment is updated first: the sheet closes, the item is removed, the adapter refreshes and
 * the empty-list message is shown or hidden. Only after that, if the device is online, an action
 * request carrying the sender's id is queued, with its results going to ReportListener instances
 * on a PostActions object.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.model.FriendRequest;
import app.social.request.ItemActionRequest;
import app.social.request.PostActions;
import app.social.request.ReportListener;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

// Mode 0 accepts the friend request at the given position, any other mode rejects it.
public final class FriendRequestClickListener implements View.OnClickListener {
    public final int mode;
    public final NotificationsFragment fragment;
    public final int position;

    public FriendRequestClickListener(NotificationsFragment friendRequestsFragment, int position, int mode) {
        this.mode = mode;
        this.fragment = friendRequestsFragment;
        this.position = position;
    }


    @Override
    public final void onClick(View view) {
        int mode = this.mode;

        int position = this.position;
        NotificationsFragment friendRequestsFragment = fragment;
        switch (mode) {

            case 0: {

                friendRequestsFragment.bottomSheetDialog.dismiss();
                // The request is read before removal because remove(position) shifts later
                // entries. The position is fixed when the listener is built, so if the list
                // changed in between, a different item is taken or get throws
                // IndexOutOfBoundsException.
                FriendRequest friendRequest = (FriendRequest) friendRequestsFragment.items.get(position);
                friendRequestsFragment.items.remove(position);
                friendRequestsFragment.adapter.notifyDataSetChanged();
                // The count is read from the recycler view's adapter after the refresh; removing
                // the only request gives 0 and shows the empty-list label.
                if (friendRequestsFragment.recyclerView.getAdapter().getItemCount() == 0) {
                    friendRequestsFragment.showMessage(friendRequestsFragment.getText(R.string.label_empty_list).toString());
                } else {
                    friendRequestsFragment.hideMessage();
                }

                if (App.getInstance().isConnected()) {
                    PostActions postActions = new PostActions(friendRequestsFragment.getActivity());
                    long userId = friendRequest.fromUserId;
                    // Accepting pairs ReportListener modes 2 and 3 with a trailing 0; the reject
                    // branch uses 4, 5 and 1.
                    ItemActionRequest itemActionRequest = new ItemActionRequest("https://backend.example/api/v2/method/friends.acceptRequest",
                            new ReportListener(postActions, 2), new ReportListener(postActions, 3), userId, 0);
                    App.getInstance().addToRequestQueue(itemActionRequest);
                } else {
                    // The item has already been removed, so when offline the request leaves the
                    // list without reaching the server and is not put back.
                    Toast.makeText(friendRequestsFragment.getActivity(), friendRequestsFragment.getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default: {
                friendRequestsFragment.bottomSheetDialog.dismiss();
                FriendRequest friendRequest = (FriendRequest) friendRequestsFragment.items.get(position);
                friendRequestsFragment.items.remove(position);
                friendRequestsFragment.adapter.notifyDataSetChanged();
                if (friendRequestsFragment.recyclerView.getAdapter().getItemCount() == 0) {
                    friendRequestsFragment.showMessage(friendRequestsFragment.getText(R.string.label_empty_list).toString());
                } else {
                    friendRequestsFragment.hideMessage();
                }
                if (App.getInstance().isConnected()) {
                    PostActions postActions = new PostActions(friendRequestsFragment.getActivity());
                    long userId = friendRequest.fromUserId;
                    ItemActionRequest itemActionRequest = new ItemActionRequest("https://backend.example/api/v2/method/friends.rejectRequest",
                            new ReportListener(postActions, 4), new ReportListener(postActions, 5), userId, 1);
                    App.getInstance().addToRequestQueue(itemActionRequest);
                } else {
                    Toast.makeText(friendRequestsFragment.getActivity(), friendRequestsFragment.getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
