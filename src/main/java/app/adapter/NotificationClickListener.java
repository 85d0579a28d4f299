/*
 * Reacts to taps on notification rows in two modes fixed at construction. Mode 0 reads the
 * FriendRequest at the stored position and branches on its numeric type. Depending on the type, it
 * either starts an activity from the notifications fragment or opens a bottom sheet with accept
 * and reject buttons. Any other mode opens the sender's profile from the adapter's context. The
 * position is captured when the listener is made, so a tap reads whatever item sits at that index
 * when it happens.
 */
package app.adapter;

import android.view.WindowManager;
import app.model.FriendRequest;
import app.ui.DialogDismissListener;
import app.ui.FriendRequestClickListener;
import app.ui.NotificationsFragment;
import app.ui.NotificationsResponseHandler;

import android.content.Intent;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import braterix.social.finixapp.GiftsActivity;
import braterix.social.finixapp.ProfileActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.ViewImageActivity;
import braterix.social.finixapp.ViewItemActivity;

public final class NotificationClickListener implements View.OnClickListener {
    public final int actionType;
    public final MultiTypeListAdapter owner;
    public final int position;

    public NotificationClickListener(MultiTypeListAdapter multiTypeListAdapter, int position, int actionType) {
        this.actionType = actionType;
        this.owner = multiTypeListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int actionType = this.actionType;
        int position = this.position;
        MultiTypeListAdapter multiTypeListAdapter = this.owner;
        switch (actionType) {
            case 0:
                // The fragment is reached through the adapter's tag, which must hold a
                // NotificationsResponseHandler in this mode; with no tag, the tap does nothing.
                NotificationsResponseHandler notificationsResponseHandler = (NotificationsResponseHandler) multiTypeListAdapter.tag;
                if (notificationsResponseHandler != null) {
                    NotificationsFragment notificationsFragment = notificationsResponseHandler.fragment;
                    FriendRequest friendRequest = (FriendRequest) multiTypeListAdapter.items.get(position);
                    int type = friendRequest.type;
                    Intent intent;
                    // Type 0 and unlisted types open ViewItemActivity with the item id, 6 opens
                    // GiftsActivity, 7 to 9 open ViewImageActivity with the item id, and 2004 and
                    // 2008 open ProfileActivity with no extras.
                    switch (type) {
                        case 0:
                            intent = new Intent(notificationsFragment.getActivity(), ViewItemActivity.class);
                            intent.putExtra("itemId", friendRequest.itemId);
                            notificationsFragment.startActivity(intent);
                            return;
                        case 1:
                            BottomSheetBehavior bottomSheetBehavior = notificationsFragment.bottomSheetBehavior;
                            // States 3 and 4 are BottomSheetBehavior's expanded and collapsed
                            // constants, so an expanded sheet on the fragment is collapsed before
                            // the dialog opens.
                            if (bottomSheetBehavior.getState() == 3) {
                                bottomSheetBehavior.setState(4);
                            }
                            View inflate = notificationsFragment.getLayoutInflater().inflate(R.layout.friend_request_sheet_list, null);
                            MaterialRippleLayout acceptButton = (MaterialRippleLayout) inflate.findViewById(R.id.accept_button);
                            final MaterialRippleLayout rejectButton = (MaterialRippleLayout) inflate.findViewById(R.id.reject_button);
                            // Both buttons carry the row position, with code 0 on accept and 1 on
                            // reject.
                            acceptButton.setOnClickListener(new FriendRequestClickListener(notificationsFragment, position, 0));
                            rejectButton.setOnClickListener(new FriendRequestClickListener(notificationsFragment, position, 1));
                            // Each tap creates a new dialog and stores it on the fragment,
                            // replacing the reference to any earlier one. Its window gets
                            // FLAG_TRANSLUCENT_STATUS, and a dismiss listener with code 7 is
                            // attached after show.
                            notificationsFragment.bottomSheetDialog = new BottomSheetDialog(notificationsFragment.getActivity());
                            notificationsFragment.bottomSheetDialog.setContentView(inflate);
                            notificationsFragment.bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            notificationsFragment.bottomSheetDialog.show();
                            notificationsFragment.bottomSheetDialog.setOnDismissListener(new DialogDismissListener(notificationsFragment, 7));
                            return;
                        case 6:
                            notificationsFragment.startActivity(new Intent(notificationsFragment.getActivity(), GiftsActivity.class));
                            return;
                        case 7:
                            intent = new Intent(notificationsFragment.getActivity(), ViewImageActivity.class);
                            intent.putExtra("itemId", friendRequest.itemId);
                            notificationsFragment.startActivity(intent);
                            return;
                        case 8:
                            intent = new Intent(notificationsFragment.getActivity(), ViewImageActivity.class);
                            intent.putExtra("itemId", friendRequest.itemId);
                            notificationsFragment.startActivity(intent);
                            return;
                        case 9:
                            intent = new Intent(notificationsFragment.getActivity(), ViewImageActivity.class);
                            intent.putExtra("itemId", friendRequest.itemId);
                            notificationsFragment.startActivity(intent);
                            return;
                        case 2004:
                            notificationsFragment.startActivity(new Intent(notificationsFragment.getActivity(), ProfileActivity.class));
                            return;
                        case 2008:
                            notificationsFragment.startActivity(new Intent(notificationsFragment.getActivity(), ProfileActivity.class));
                            return;
                        default:
                            intent = new Intent(notificationsFragment.getActivity(), ViewItemActivity.class);
                            intent.putExtra("itemId", friendRequest.itemId);
                            notificationsFragment.startActivity(intent);
                            return;
                    }
                }
                return;
            default:
                // Other modes open the sender's profile only when fromUserId is non-zero; a zero
                // id makes the tap do nothing.
                FriendRequest requestItem = (FriendRequest) multiTypeListAdapter.items.get(position);
                if (requestItem.fromUserId != 0) {
                    // This path uses the adapter's context rather than the fragment, so it needs
                    // no tag.
                    Intent profileIntent = new Intent(multiTypeListAdapter.context, ProfileActivity.class);
                    profileIntent.putExtra("profileId", requestItem.fromUserId);
                    multiTypeListAdapter.context.startActivity(profileIntent);
                    return;
                }
                return;
        }
    }
}
