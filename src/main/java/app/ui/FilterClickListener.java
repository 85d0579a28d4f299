package app.ui;

import android.view.View;

/**
 * Maps the button mode to postType: 0→100, 1–5→0–4, and any other mode→5.
 */
public final class FilterClickListener implements View.OnClickListener {

    public final int mode;
    public final FilterFragment fragment;

    public FilterClickListener(FilterFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                fragment.postType = 100;
                // itemId is reset to 0 before every load, so changing the filter always restarts
                // the list from the beginning.
                fragment.itemId = 0;
                fragment.loadItems();
                break;
            case 1:
                fragment.postType = 0;
                fragment.itemId = 0;
                fragment.loadItems();
                break;
            case 2:
                fragment.postType = 1;
                fragment.itemId = 0;
                fragment.loadItems();
                break;
            case 3:
                fragment.postType = 2;
                fragment.itemId = 0;
                fragment.loadItems();
                break;
            case 4:
                fragment.postType = 3;
                fragment.itemId = 0;
                fragment.loadItems();
                break;
            case 5:
                fragment.postType = 4;
                fragment.itemId = 0;
                fragment.loadItems();
                break;
            default:
                fragment.postType = 5;
                fragment.itemId = 0;
                fragment.loadItems();
                break;
        }
    }
}
