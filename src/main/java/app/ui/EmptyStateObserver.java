/*
 * Keeps a RecyclerView hidden behind its loading indicator until a list held by the App singleton
 * has entries. It does this by watching adapter changes. Mode 0 checks the gifts list and any
 * other mode checks the feelings list.
 */
package app.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import braterix.social.finixapp.app.App;

public final class EmptyStateObserver extends RecyclerView.AdapterDataObserver {

    /**
     * Picks which App list onChanged checks: 0 means gifts, any other value means feelings.
     */
    public final int mode;

    public final RecyclerView recyclerView;
    public final ProgressBar emptyView;

    public EmptyStateObserver(RecyclerView recyclerView, ProgressBar emptyView, int mode) {
        this.mode = mode;

        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    /**
     * Only switches to the list once the list has entries. An empty list leaves both views as they
     * are, and neither branch ever hides the list again.
     */
    @Override
    public final void onChanged() {
        switch (this.mode) {
            case 0:
                if (App.getInstance().getGifts().size() != 0) {
                    this.recyclerView.setVisibility(View.VISIBLE);
                    this.emptyView.setVisibility(View.GONE);
                }
                return;
            default:
                if (App.getInstance().getFeelings().size() != 0) {
                    this.recyclerView.setVisibility(View.VISIBLE);
                    this.emptyView.setVisibility(View.GONE);
                }
                return;
        }
    }
}
