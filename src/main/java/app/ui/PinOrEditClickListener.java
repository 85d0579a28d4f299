/*
 * Handles two entries of a profile post's bottom sheet, and both dismiss photoSheetDialog first.
 * Action 0 toggles the post's pin. Any other action opens NewItemActivity to edit the post,
 * passing the item and its position and expecting a result under request code 10.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import app.model.Post;
import app.adapter.ItemAdapter;
import app.social.request.ItemActionRequest;
import app.social.request.PostActions;
import app.social.request.ReportListener;

import java.util.Collections;

public final class PinOrEditClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;
    public final Post item;
    public final int position;

    public PinOrEditClickListener(ProfileFragment fragment, Post item, int position, int action) {
        this.action = action;
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (action){
            case 0:
                ProfileFragment p=fragment;
                p.photoSheetDialog.dismiss();
                PostActions pr = new PostActions(p.getActivity());
                // The pin request is queued before the local list changes, and the local update
                // does not wait for its reply; outcome callbacks go to the two ReportListener
                // instances.
                ItemActionRequest pinItem = new ItemActionRequest("https://backend.example/api/v2/method/items.pin", new ReportListener(pr, 18), new ReportListener(pr, 19), item.id, 6);
                App.getInstance().addToRequestQueue(pinItem);
                // A pinned value of 1 means the post is currently pinned, so this branch unpins it
                // in place without moving it.
                if (item.pinned == 1) {
                    p.wallItems.get(position).pinned = 0;
                    p.wallAdapter.notifyItemChanged(position);
                    Toast.makeText(p.getActivity(), p.getText(R.string.msg_item_unpinned), Toast.LENGTH_SHORT).show();
                } else {
                    // Only one post stays pinned: every flag is cleared before the chosen one is
                    // set. Pinning the post at position 3 sets its flag to 1 and swaps it with
                    // position 0, so the former first post moves to position 3.
                    for (int i = 0; i < p.wallItems.size(); i++) {
                        p.wallItems.get(i).pinned = 0;
                    }
                    p.wallItems.get(position).pinned = 1;
                    ItemAdapter itemAdapter = p.wallAdapter;
                    final int toPosition = 0;
                    Collections.swap(itemAdapter.items, position, toPosition);
                    itemAdapter.notifyItemMoved(position, toPosition);
                    p.wallAdapter.notifyDataSetChanged();
                    Toast.makeText(p.getActivity(), p.getText(R.string.msg_item_pinned), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                ProfileFragment p2=fragment;
                p2.photoSheetDialog.dismiss();
                Intent i2 = new Intent(p2.getActivity(), NewItemActivity.class);
                i2.putExtra("item", item);
                i2.putExtra("position", position);
                p2.startActivityForResult(i2, 10);
        }
    }
}
