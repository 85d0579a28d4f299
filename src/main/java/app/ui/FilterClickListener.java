/*
 * Handles clicks on a FilterFragment's reaction buttons. Each click sets the fragment's reaction,
 * resets reactionId and reloads the list through loadItems.
 */
package app.ui;

import android.view.View;

/**
 * Maps the button mode to the reaction shown: 0→100 (all), 1–5→0–4, and any other mode→5.
 */
public final class FilterClickListener implements View.OnClickListener {

    /**
     * Set once per button at construction. For example, mode 3 sets reaction 2 and mode 9 falls to
     * the default, reaction 5.
     */
    public final int mode;
    public final FilterFragment fragment;

    public FilterClickListener(FilterFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // Every branch sets reactionId to 0 before loadItems, so a reload never carries the
        // reactionId left by an earlier filter.
        switch (mode) {
            case 0:
                fragment.reaction = 100;
                fragment.reactionId = 0;
                fragment.loadItems();
                break;
            case 1:
                fragment.reaction = 0;
                fragment.reactionId = 0;
                fragment.loadItems();
                break;
            case 2:
                fragment.reaction = 1;
                fragment.reactionId = 0;
                fragment.loadItems();
                break;
            case 3:
                fragment.reaction = 2;
                fragment.reactionId = 0;
                fragment.loadItems();
                break;
            case 4:
                fragment.reaction = 3;
                fragment.reactionId = 0;
                fragment.loadItems();
                break;
            case 5:
                fragment.reaction = 4;
                fragment.reactionId = 0;
                fragment.loadItems();
                break;
            default:
                fragment.reaction = 5;
                fragment.reactionId = 0;
                fragment.loadItems();
                break;
        }
    }
}
