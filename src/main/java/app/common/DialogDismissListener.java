/*
 * Runs whenever the gallery editor's emoji popup closes, by any route, and puts the smiley
 * background back on the fragment's emoji button. This keeps the button in step with the popup
 * even when it closes without a tap on the button.
 */
package app.common;

import android.widget.PopupWindow;

import app.ui.GalleryEditorFragment;

import braterix.social.finixapp.R;

/**
 * Dismiss of GalleryEditorFragment's emoji popup (kind 3): the emoji button shows the smiley
 * again instead of the keyboard icon.
 */
public final class DialogDismissListener implements PopupWindow.OnDismissListener {
    public final GalleryEditorFragment fragment;
    public final int kind;

    public DialogDismissListener(GalleryEditorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onDismiss() {
        fragment.emojiButton.setBackgroundResource(R.drawable.ic_emoji);
    }
}
