/*
 * Switches the app-wide feed mode when a feed item's switch is toggled: checked stores 1 and
 * unchecked stores 0. It then relabels the switch title, saves the app data and reports action 16,
 * with the post and position, to the adapter's listener.
 */
package app.adapter;

import android.widget.CompoundButton;

import app.model.Post;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

public final class FeedModeListener implements CompoundButton.OnCheckedChangeListener {
    public final ItemAdapter adapter;
    public final FeedItemViewHolder holder;
    public final int position;
    public final Post post;

    public FeedModeListener(ItemAdapter itemAdapter, FeedItemViewHolder feedItemViewHolder, Post post, int i) {
        this.adapter = itemAdapter;
        this.holder = feedItemViewHolder;
        this.post = post;
        this.position = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The switch is disabled at once, so a second toggle cannot start before this one
        // finishes. This listener never enables it again.
        compoundButton.setEnabled(false);
        if (z) {
            App.getInstance().feedMode = 1;
            this.holder.modeSwitchTitle.setText(R.string.label_feed_mode_1);
        } else {
            App.getInstance().feedMode = 0;
            this.holder.modeSwitchTitle.setText(R.string.label_feed_mode_0);
        }
        // Saving comes before the callback, so the new mode is already stored when the listener
        // reacts to action 16.
        App.getInstance().saveData();
        this.adapter.listener.onItemAction(this.post, 16, this.position);
    }
}
