/*
 * Fires on every dismissal of the comments screen's emoji popup, however it was closed. It reads
 * fragment.emojiButtonIcon at that moment, so that view must still exist.
 */
package app.common;

import android.widget.PopupWindow;

import app.ui.CommentsFragment2;
import braterix.social.finixapp.R;

/**
 * The emoji popup of the comments screen was closed: its button shows the emoji icon again.
 */
public final class DismissHandler implements PopupWindow.OnDismissListener {
    public final CommentsFragment2 fragment;
    public final int kind;

    public DismissHandler(CommentsFragment2 fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onDismiss() {
        fragment.emojiButtonIcon.setBackgroundResource(R.drawable.ic_emoji);
    }
}
