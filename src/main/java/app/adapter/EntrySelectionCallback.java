package app.adapter;

import app.model.EntryItem;

/**
 * Implemented by whoever reacts when an EntryItem is picked.
 */
public interface EntrySelectionCallback {
    /**
     * Notify this item was selected.
     * 
     * @param obj
     *            The object that was selected.
     */
    void onEntrySelected(EntryItem obj);
}
