/*
 * Watches a RecyclerView adapter for data changes and swaps a loading spinner for the list once
 * the backing data has content. Mode 0 reads the owning ChatFragment's itemsList, and any other
 * mode reads the app-wide gifts list from App. When the chosen list is empty, visibility is left
 * exactly as it was.
 */
package app.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import braterix.social.finixapp.app.App;

public final class EmptyStateUpdater extends RecyclerView.AdapterDataObserver {

    public final int mode;

    /**
     * For mode 0 this must be a ChatFragment, or the cast in onChanged throws a
     * ClassCastException.
     */
    public final androidx.fragment.app.Fragment owner;

    public final RecyclerView recyclerView;

    public final ProgressBar progressBar;

    public EmptyStateUpdater(androidx.fragment.app.Fragment owner, RecyclerView recyclerView, ProgressBar progressBar, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

    // Shows the list and hides the progress bar once there are items
    @Override
    public final void onChanged() {
        int i = mode;
        View progressBar = this.progressBar;
        View recyclerView = this.recyclerView;
        switch (i) {
            case 0:
                // The size is read from the fragment's list, not from the adapter, so the two must
                // be kept in step.
                if (((ChatFragment) owner).itemsList.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // An empty list changes nothing, so a spinner stays visible and a list already
                // shown is never hidden again.
                return;
            default:
                // This branch ignores owner and uses the global gifts list from App.
                if (App.getInstance().getGifts().size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
