/*
 * Copies the watched field's text into the fragment's galleryItem.comment after every change, so
 * the item always holds the current text.
 */
package app.text;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.GalleryEditorFragment;

/**
 * Text of GalleryEditorFragment's field (kind 7): the item's comment follows the typed text, so
 * the saved item keeps it across recreation.
 */
public final class TextWatcherAdapter implements TextWatcher {
    public final GalleryEditorFragment fragment;
    public final int kind;

    public TextWatcherAdapter(GalleryEditorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is copied each time, not the changed range, so clearing the field leaves
        // an empty comment rather than null.
        fragment.galleryItem.comment = s.toString();
    }
}
