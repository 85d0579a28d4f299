/*
 * Handles long presses on feed items in one of two modes set at construction: copying a post's
 * text, or revealing a holder's reaction bar for a short time.
 */
package app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.model.Post;
import app.tasks.FragmentRunnable;

import braterix.social.finixapp.R;

public final class MessageLongClickListener implements View.OnLongClickListener {
    public final int actionType;
    public final ItemAdapter host;
    /**
     * Holds a Post in mode 0 and a FeedItemViewHolder in every other mode; the wrong type fails at
     * the cast in onLongClick.
     */
    public final Object target;

    public MessageLongClickListener(ItemAdapter itemAdapter, Object target, int actionType) {
        this.actionType = actionType;
        this.host = itemAdapter;
        this.target = target;
    }

    @Override
    public boolean onLongClick(View view) {
        int actionType = this.actionType;
        Object target = this.target;
        switch (actionType) {
            case 0:
                // Copies the post text with each <br> turned into a newline, then confirms with a
                // toast. Returning false leaves the press unconsumed.
                ItemAdapter itemAdapter = this.host;
                ((ClipboardManager) itemAdapter.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("msg", ((Post) target).getPostText().replaceAll("<br>", 
                "\n")));
                Context context = itemAdapter.context;
                Toast.makeText(context, context.getString(R.string.msg_copied_to_clipboard), Toast.LENGTH_SHORT).show();
                return false;
            default:
                FeedItemViewHolder todayRecyclerViewHolder = (FeedItemViewHolder) target;
                todayRecyclerViewHolder.reactionsContainer.setVisibility(View.VISIBLE);
                todayRecyclerViewHolder.footerContainer.setVisibility(View.GONE);
                // The reactions replace the footer at once. After 2500 ms, the FragmentRunnable
                // built with this listener and code 18 runs on this thread's looper, and returning
                // true consumes the press.
                new Handler().postDelayed(new FragmentRunnable(this, 18), 2500);
                return true;
        }
    }
}
