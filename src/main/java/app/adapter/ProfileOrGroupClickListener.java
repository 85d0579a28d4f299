/*
 * Routes taps on a post row's controls, with the action type set at construction picking the
 * outcome. Types 0, 2, 5 and 6 pass the post and its position straight to the adapter's listener
 * as codes 14, 19, 18 and 17. Types 1, 3 and 4, type 7 and unlisted types call showLoginRequired
 * when accountId is 0. Otherwise they react, forward code 15 or open the author page.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.model.Post;

import braterix.social.finixapp.GroupActivity;
import braterix.social.finixapp.ProfileActivity;
import braterix.social.finixapp.app.App;

/**
 * Some types forward a numeric code to the adapter's listener; others check the signed-in
 * account first.
 */
public final class ProfileOrGroupClickListener implements View.OnClickListener {
    public final int actionType;
    public final ItemAdapter host;
    public final Post item;
    /**
     * Row index captured at construction and handed unchanged to the adapter's listener and
     * helpers.
     */
    public final int position;

    public ProfileOrGroupClickListener(ItemAdapter itemAdapter, Post post, int position, int actionType) {
        this.actionType = actionType;
        this.host = itemAdapter;
        this.item = post;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int actionType = this.actionType;
        int position = this.position;
        ItemAdapter itemAdapter = this.host;
        Post post = this.item;
        switch (actionType) {
            case 0:
                itemAdapter.listener.onItemAction(post, 14, position);
                return;
            case 1:
                // Types 1 and 3 share one path: for a signed-in account, the reaction goes through
                // the adapter's static handleReaction with this post and position.
                if (App.getInstance().accountId == 0) {
                    itemAdapter.showLoginRequired(view, post, position);
                    return;
                } else {
                    ItemAdapter.handleReaction(itemAdapter, post, position);
                    return;
                }
            case 2:
                itemAdapter.listener.onItemAction(post, 19, position);
                return;
            case 3:
                if (App.getInstance().accountId == 0) {
                    itemAdapter.showLoginRequired(view, post, position);
                    return;
                } else {
                    ItemAdapter.handleReaction(itemAdapter, post, position);
                    return;
                }
            case 4:
                // Code 15 is forwarded only for signed-in accounts.
                if (App.getInstance().accountId == 0) {
                    itemAdapter.showLoginRequired(view, post, position);
                    return;
                } else {
                    itemAdapter.listener.onItemAction(post, 15, position);
                    return;
                }
            case 5:
                itemAdapter.listener.onItemAction(post, 18, position);
                return;
            case 6:
                itemAdapter.listener.onItemAction(post, 17, position);
                return;
            case 7:
                // Type 7 and every unlisted type open the author page. A groupId of 0 opens
                // ProfileActivity for fromUserId, and any other groupId opens GroupActivity for
                // that group. For example, groupId 0 with fromUserId 42 starts ProfileActivity
                // with profileId 42.
                if (App.getInstance().accountId != 0) {
                    Intent intent;
                    if (post.groupId == 0) {
                        intent = new Intent(itemAdapter.context, ProfileActivity.class);
                        intent.putExtra("profileId", post.fromUserId);
                    } else {
                        intent = new Intent(itemAdapter.context, GroupActivity.class);
                        intent.putExtra("groupId", post.groupId);
                    }
                    itemAdapter.context.startActivity(intent);
                    return;
                }
                // Signed-out users reach showLoginRequired with the view, post and position
                // instead.
                itemAdapter.showLoginRequired(view, post, position);
                return;
            default:
                if (App.getInstance().accountId != 0) {
                    Intent intent;
                    if (post.groupId == 0) {
                        intent = new Intent(itemAdapter.context, ProfileActivity.class);
                        intent.putExtra("profileId", post.fromUserId);
                    } else {
                        intent = new Intent(itemAdapter.context, GroupActivity.class);
                        intent.putExtra("groupId", post.groupId);
                    }
                    itemAdapter.context.startActivity(intent);
                    return;
                }
                itemAdapter.showLoginRequired(view, post, position);
                return;
        }
    }
}
