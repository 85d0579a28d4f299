/*
 * When the watched view gains focus, moves GalleryEditorFragment's bottom sheet from expanded to
 * collapsed.
 */
package app.text;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.GalleryEditorFragment;

/**
 * Focus of GalleryEditorFragment's text field (kind 1): when it gains focus an expanded bottom
 * sheet collapses, so the sheet does not cover the text being typed.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final GalleryEditorFragment fragment;
    public final int kind;

    public FocusChangeListener(GalleryEditorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The null check covers a fragment whose sheet behavior is not set yet. Losing focus, or a
        // sheet that is not expanded, leaves the state alone.
        if (hasFocus && fragment.sheetBehavior != null
                && fragment.sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            fragment.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
}
