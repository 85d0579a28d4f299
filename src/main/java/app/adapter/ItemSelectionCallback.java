package app.adapter;

import app.model.Group;

/**
 * Implemented by whoever reacts when a Group entry is picked.
 */
public interface ItemSelectionCallback {
    /**
     * Notify this item was selected.
     * 
     * @param obj
     *            The object that was selected.
     */
    void onItemSelected(Group obj);
}
