/*
 * Handles the positive button of a delete-confirmation dialog for either a gift or a comment. The
 * constructor used fixes the action code, and that code decides how the untyped owner and item
 * fields are cast in onClick. Pairing the wrong action with an owner would fail at the cast. In
 * both branches the row at position is removed from the list and the adapter is refreshed at once,
 * without waiting for the server's answer.
 */
package app.ui;

import android.view.View;
import android.content.DialogInterface;
import android.widget.Toast;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.model.Comment;
import app.model.UserItem;

import app.social.request.ReportListener;
import app.social.request.ItemActionRequest;
import app.social.request.PostActions;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 means gift removal and 1 means comment removal. Only the constructors set it.
     */
    public final int action;
    public final Object item;
    public final Object owner;
    /**
     * Index of the row to drop from the owner's list. It must still point at the confirmed item
     * when the click arrives.
     */
    public final int position;

    public ConfirmClickListener(GiftsFragmentCallbacks owner, UserItem item, int position) {
        this.action = 0;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    public ConfirmClickListener(ActionListener owner, int position, Comment item) {
        this.action = 1;
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object item = this.item;
        Object owner = this.owner;
        int action = this.action;
        int position = this.position;
        switch (action) {
            case 0:
                // When offline, only a toast is shown and the list is left unchanged.
                if (!App.getInstance().isConnected()) {
                    GiftsFragmentCallbacks giftsFragmentCallbacks = (GiftsFragmentCallbacks) owner;
                    Toast.makeText(giftsFragmentCallbacks.fragment.getActivity(), giftsFragmentCallbacks.fragment.getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                GiftsFragmentCallbacks giftsFragmentCallbacks2 = (GiftsFragmentCallbacks) owner;
                PostActions postActions = new PostActions(giftsFragmentCallbacks2.fragment.getActivity());
                long giftId = ((UserItem) item).id;
                // Sends the gift id to the gifts.remove endpoint, with ReportListener codes 6 and
                // 7 as its success and error handlers.
                ItemActionRequest request = new ItemActionRequest("https://api.example/api/v2/method/gifts.remove",
                        new ReportListener(postActions, 6), new ReportListener(postActions, 7), giftId, 2);
                App.getInstance().addToRequestQueue(request);
                GiftsFragment giftsFragment = giftsFragmentCallbacks2.fragment;
                // Drops the row locally right after queuing, before any server reply.
                giftsFragment.items.remove(position);
                giftsFragment.adapter.notifyDataSetChanged();
                // An empty adapter switches the fragment to its empty-list message.
                if (giftsFragment.adapter.getItemCount() == 0) {
                    giftsFragment.showMessage(giftsFragment.getText(R.string.label_empty_list).toString());
                    return;
                } else {
                    // The empty-state views are hidden once items remain.
                    giftsFragment.emptyText.setVisibility(View.GONE);
                    giftsFragment.splashImage.setVisibility(View.GONE);
                    return;
                }
            default:
                ActionListener actionListener = (ActionListener) owner;
                actionListener.fragment.items.remove(position);
                CommentsFragment2 commentsFragment2 = actionListener.fragment;
                commentsFragment2.adapter.notifyDataSetChanged();
                // Removes the comment on the server with type code 4 after it has already been
                // removed locally.
                new PostActions(commentsFragment2.getActivity()).removeComment(4, ((Comment) item).id);
                // Keeps the post's comment counter in step with the removed row before the counts
                // are redrawn.
                commentsFragment2.item.commentsCount--;
                commentsFragment2.updateCounts();
                return;
        }
    }
}
