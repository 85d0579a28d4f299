package app.adapter;

import app.model.Media;
import app.ui.NewItemCallbacks;

import android.view.View;

/**
 * Action 0 removes the entry at index from the fragment's media list and refreshes the list. The
 * media argument is not kept.
 */
public final class ItemActionListener2 implements View.OnClickListener {
    public final int action;
    public final MultiTypeListAdapter owner;
    public final int index;

    public ItemActionListener2(MultiTypeListAdapter owner, Media media, int index, int action) {
        this.action = action;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // remove the item from the fragment's list
                NewItemCallbacks holder = (NewItemCallbacks) owner.tag;
                // Nothing happens while owner.tag is null. Otherwise it must be a NewItemCallbacks for
                // the cast to succeed.
                if (holder != null) {
                    holder.fragment.mediaList.remove(index);
                    holder.fragment.mediaAdapter.notifyDataSetChanged();
                    holder.fragment.updateMediaView();
                }
                break;
            default:
                Object name = owner.tag;

                break;
        }
    }
}
