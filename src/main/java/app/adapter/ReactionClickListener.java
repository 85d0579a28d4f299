/*
 * Applies a tap on a post's like button, or on one of its reaction icons, to the Post object. It
 * then redraws the row, animates the tapped icon and hands the post to ItemAdapter.sendReaction.
 * Every branch changes myLike and likesCount locally before sending. Picking the reaction a liked
 * post already has removes the like, while picking a different one only swaps the reaction and
 * leaves the count alone. The plain like toggle keeps the stored reaction, and it is the only
 * branch that checks for a signed-in account.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import app.model.Post;
import braterix.social.finixapp.app.App;

public final class ReactionClickListener implements View.OnClickListener {
    public final int action;
    public final ImageView iconView;
    public final int position;
    public final Post post;
    public final ItemAdapter adapter;

    /**
     * Argument order: adapter, post, position, icon view, then action. The position is the adapter
     * index later given to notifyItemChanged and sendReaction.
     */
    public ReactionClickListener(ItemAdapter itemAdapter, Post post, int i, ImageView imageView, int i2) {
        this.action = i2;
        this.adapter = itemAdapter;
        this.post = post;
        this.position = i;
        this.iconView = imageView;
    }

    @Override
    public final void onClick(View view) {
        int i;
        // 0 toggles the like, 1..6 select reactions 0..5
        switch (this.action) {
            case 0:
                // Only a signed-in account (accountId != 0) changes the local like state and sends
                // it. The other actions do not check accountId.
                if (App.getInstance().accountId != 0) {
                    // myLike is a Boolean and reaction an Integer, so a null in either throws a
                    // NullPointerException when it is unboxed here or in the branches below.
                    if (this.post.myLike.booleanValue()) {
                        this.post.myLike = false;
                        // The toggle flips the like and moves the count by one: 5 while liked
                        // becomes 4 unliked, and a second tap brings back 5. The reaction field is
                        // not touched.
                        i = this.post.likesCount - 1;
                    } else {
                        this.post.myLike = true;
                        i = this.post.likesCount + 1;
                    }
                    this.post.likesCount = i;
                    this.adapter.notifyItemChanged(this.position);
                    ItemAdapter.animateReaction(this.adapter, this.iconView);
                    this.post.reaction.intValue();
                    // sendReaction receives the post after the local change, so it sees the new
                    // myLike, likesCount and reaction values.
                    ItemAdapter.sendReaction(this.adapter, this.post, this.position);
                }
                return;
            case 1:
                // With reaction 0 chosen: a post liked with another reaction switches to 0 and
                // keeps its count. A post liked with 0 loses the like, so the count goes from 10
                // to 9. A post not yet liked gains it, so 10 goes to 11.
                if (this.post.myLike.booleanValue()) {
                    if (this.post.reaction.intValue() != 0) {
                        this.post.myLike = true;
                    } else {
                        this.post.myLike = false;
                        i = this.post.likesCount - 1;
                        this.post.likesCount = i;
                    }
                } else {
                    this.post.myLike = true;
                    i = this.post.likesCount + 1;
                    this.post.likesCount = i;
                }
                // setReaction runs after the like state is decided, because the test above
                // compares against the reaction the post held before this tap. Since it runs in
                // all three cases, an unliked post still keeps the last reaction picked.
                this.post.setReaction(0);
                // The row is redrawn from the updated post before the animation and the send, and
                // every reaction branch below uses the same order.
                this.adapter.notifyItemChanged(this.position);
                ItemAdapter.animateReaction(this.adapter, this.iconView);
                this.post.reaction.intValue();
                ItemAdapter.sendReaction(this.adapter, this.post, this.position);
                return;
            case 2:
                if (this.post.myLike.booleanValue()) {
                    // Cases 2 to 5 and the default repeat case 1's rules, each with its own
                    // reaction index from 1 to 5. A change to the rules must therefore be made in
                    // all six reaction branches.
                    if (this.post.reaction.intValue() != 1) {
                        this.post.myLike = true;
                    } else {
                        this.post.myLike = false;
                        i = this.post.likesCount - 1;
                        this.post.likesCount = i;
                    }
                } else {
                    this.post.myLike = true;
                    i = this.post.likesCount + 1;
                    this.post.likesCount = i;
                }
                this.post.setReaction(1);
                this.adapter.notifyItemChanged(this.position);
                ItemAdapter.animateReaction(this.adapter, this.iconView);
                this.post.reaction.intValue();
                ItemAdapter.sendReaction(this.adapter, this.post, this.position);
                return;
            case 3:
                if (this.post.myLike.booleanValue()) {
                    if (this.post.reaction.intValue() != 2) {
                        this.post.myLike = true;
                    } else {
                        this.post.myLike = false;
                        i = this.post.likesCount - 1;
                        this.post.likesCount = i;
                    }
                } else {
                    this.post.myLike = true;
                    i = this.post.likesCount + 1;
                    this.post.likesCount = i;
                }
                this.post.setReaction(2);
                this.adapter.notifyItemChanged(this.position);
                ItemAdapter.animateReaction(this.adapter, this.iconView);
                this.post.reaction.intValue();
                ItemAdapter.sendReaction(this.adapter, this.post, this.position);
                return;
            case 4:
                if (this.post.myLike.booleanValue()) {
                    if (this.post.reaction.intValue() != 3) {
                        this.post.myLike = true;
                    } else {
                        this.post.myLike = false;
                        i = this.post.likesCount - 1;
                        this.post.likesCount = i;
                    }
                } else {
                    this.post.myLike = true;
                    i = this.post.likesCount + 1;
                    this.post.likesCount = i;
                }
                this.post.setReaction(3);
                this.adapter.notifyItemChanged(this.position);
                ItemAdapter.animateReaction(this.adapter, this.iconView);
                this.post.reaction.intValue();
                ItemAdapter.sendReaction(this.adapter, this.post, this.position);
                return;
            case 5:
                if (this.post.myLike.booleanValue()) {
                    if (this.post.reaction.intValue() != 4) {
                        this.post.myLike = true;
                    } else {
                        this.post.myLike = false;
                        i = this.post.likesCount - 1;
                        this.post.likesCount = i;
                    }
                } else {
                    this.post.myLike = true;
                    i = this.post.likesCount + 1;
                    this.post.likesCount = i;
                }
                this.post.setReaction(4);
                this.adapter.notifyItemChanged(this.position);
                ItemAdapter.animateReaction(this.adapter, this.iconView);
                this.post.reaction.intValue();
                ItemAdapter.sendReaction(this.adapter, this.post, this.position);
                return;
            // Action 6, and any value not matched above, ends up here and selects reaction 5.
            default:
                if (this.post.myLike.booleanValue()) {
                    if (this.post.reaction.intValue() != 5) {
                        this.post.myLike = true;
                    } else {
                        this.post.myLike = false;
                        i = this.post.likesCount - 1;
                        this.post.likesCount = i;
                    }
                } else {
                    this.post.myLike = true;
                    i = this.post.likesCount + 1;
                    this.post.likesCount = i;
                }
                this.post.setReaction(5);
                this.adapter.notifyItemChanged(this.position);
                ItemAdapter.animateReaction(this.adapter, this.iconView);
                this.post.reaction.intValue();
                ItemAdapter.sendReaction(this.adapter, this.post, this.position);
                return;
        }
    }
}
