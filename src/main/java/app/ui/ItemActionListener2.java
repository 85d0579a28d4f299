/*
 * Handles a post option in a FeedFragment's bottom sheet. Kind 0 hides the post and any other kind
 * opens NewItemActivity to edit it; both first dismiss the sheet.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import braterix.social.finixapp.NewItemActivity;
import braterix.social.finixapp.app.App;

import app.model.Post;

public final class ItemActionListener2 implements View.OnClickListener {
    public final int kind;
    public final FeedFragment fragment;
    public final Post item;
    public final int position;


    public ItemActionListener2(FeedFragment fragment, Post item, int position, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                fragment.bottomSheetDialog.dismiss();
                // hiddenItemId holds a single id, so hiding a post replaces the one hidden before.
                // The id is saved before the post leaves the list and the adapter.
                App.getInstance().hiddenItemId = item.id;
                App.getInstance().saveData();
                fragment.items.remove(position);
                fragment.adapter.notifyItemRemoved(position);
                break;
            default:
                fragment.bottomSheetDialog.dismiss();
                Intent intent = new Intent(fragment.getActivity(), NewItemActivity.class);
                intent.putExtra("item", item);
                intent.putExtra("position", position);
                // Request code 10 tags the edit result that comes back to the fragment.
                fragment.startActivityForResult(intent, 10);
                break;
        }
    }
}
