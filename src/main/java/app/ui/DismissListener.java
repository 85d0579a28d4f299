/*
 * Clears the field that holds a list screen's open sheet or dialog once that sheet is dismissed.
 * kind selects which screen class fragment is cast to and which of its fields is set to null.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Clears a list screen's reference to its post sheet once the sheet is dismissed. kind names the
 * screen: 2 favorites, 3 feed, 4 hashtags, 5 gallery editor, 8 popular, 9 recently deleted,
 * 10 stream, and any other value the single post view.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object fragment;

    public DismissListener(Object fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // fragment must be an instance of the class that matches kind, or the cast throws
        // ClassCastException when the sheet is dismissed.
        switch (kind) {
            case 2:
                ((FavoritesFragment) fragment).menuView = null;
                break;
            case 3:
                ((FeedFragment) fragment).bottomSheetDialog = null;
                break;
            case 4:
                ((HashtagsFragment) fragment).dialog = null;
                break;
            case 5:
                ((GalleryEditorFragment) fragment).galleryDialog = null;
                break;
            case 8:
                ((PopularFragment) fragment).sheetDialog = null;
                break;
            case 9:
                ((RecentlyDeletedFragment) fragment).bottomSheetDialog = null;
                break;
            case 10:
                ((StreamFragment2) fragment).loader = null;
                break;
            // Every kind not listed above, including 0, 1, 6 and 7, lands here.
            default:
                ((StreamFragment) fragment).sheetHelper = null;
                break;
        }
    }
}
