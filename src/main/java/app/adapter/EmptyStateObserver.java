package app.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.FragmentRunnable;

import java.util.ArrayList;

/**
 * Switches between the list and the empty message from the size of the shared items list each time
 * onChanged() runs.
 */
public final class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
    public final ArrayList items;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final TextView emptyView;
    public final NestedScrollView scrollView;

    public EmptyStateObserver(ArrayList arrayList, RecyclerView recyclerView, ProgressBar progressBar, TextView textView, NestedScrollView nestedScrollView) {
        this.items = arrayList;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.emptyView = textView;
        this.scrollView = nestedScrollView;
    }

    @Override
    public final void onChanged() {
        // When the list is non-empty, the list is shown and the progress bar and empty text are
        // hidden. Scroll work is posted so it runs after the current
        // layout pass.
        if (this.items.size() != 0) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
            this.scrollView.post(new FragmentRunnable(this, 19));
            return;
        }
        // When the list is empty, recyclerView visibility is left as it was.
        this.progressBar.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
    }
}
