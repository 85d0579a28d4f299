/*
 * Click listener that opens ProfileActivity for a comment's author, passing its fromUserId as the
 * "profileId" extra.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import braterix.social.finixapp.ProfileActivity;

import app.model.Comment;

public final class ProfileClickListener implements View.OnClickListener {
    public final int mode;
    public final FeedAdapter fragment;
    public final Comment item;

    public ProfileClickListener(FeedAdapter feedAdapter, Comment comment, int mode) {
        this.mode = mode;
        this.fragment = feedAdapter;
        this.item = comment;
    }

    @Override
    public void onClick(View view) {
        // Both mode values start the same activity with the same extra, using the adapter's
        // context.
        switch (this.mode) {
            case 0:
                {
                    Intent intent = new Intent(this.fragment.context, ProfileActivity.class);
                    intent.putExtra("profileId", this.item.fromUserId);
                    this.fragment.context.startActivity(intent);
                    return;
                }
            default:
                {
                    Intent intent = new Intent(this.fragment.context, ProfileActivity.class);
                    intent.putExtra("profileId", this.item.fromUserId);
                    this.fragment.context.startActivity(intent);
                    return;
                }
        }
    }
}
