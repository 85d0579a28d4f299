/*
 * Handles one comment row's popup menu by dispatching on the list's handler: an ItemHolder goes to
 * onPostCommentClick, and anything else is cast to ActionListener and acted on through its
 * CommentsFragment2. Reply prefills the input with "@username, " and keeps the author's id as the
 * reply target. Remove builds a yes/no dialog whose yes listener gets the row position and the
 * comment. Report shows a list of four reasons.
 */
package handlers;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import app.adapter.FeedAdapter;
import app.holder.ItemHolder;
import app.model.Comment;
import app.ui.ActionListener;
import app.ui.CommentsFragment2;
import app.ui.ConfirmClickListener;
import app.ui.ItemActionListener;
import app.ui.ReportConfirmListener;
import braterix.social.finixapp.R;

/**
 * The popup menu of a comment row: reply to its author, remove it (after a confirmation) or
 * report it. The comments screen is reached through the list's handler (adapter.extra): the gallery
 * item screen's ActionListener, or the ItemHolder of a post's comments sheet.
 */
public final class CommentMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final FeedAdapter adapter;
    public final View anchor;
    public final Comment comment;
    /**
     * Row index of the comment, passed on to the delete listeners.
     */
    public final int position;

    public CommentMenuListener(FeedAdapter adapter, View anchor, Comment comment, int position) {
        this.adapter = adapter;
        this.anchor = anchor;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // This test must come first, because the cast below would throw ClassCastException for an
        // ItemHolder.
        if (adapter.extra instanceof ItemHolder) {
            return onPostCommentClick((ItemHolder) adapter.extra, menuItem.getItemId());
        }
        ActionListener handler = (ActionListener) adapter.extra;
        CommentsFragment2 fragment = handler.fragment;
        int id = menuItem.getItemId();
        if (id == R.id.action_reply) {
            // The author's id, not the comment's, becomes the reply target.
            fragment.replyToUserId = comment.fromUserId;
            fragment.commentText.setText("@" + comment.author.username + ", ");
            // Moves the cursor to the end; for "@ann, " the length is 6, so typing continues after
            // the mention.
            fragment.commentText.setSelection(fragment.commentText.getText().length());
            fragment.commentText.requestFocus();
            return true;
        }
        if (id == R.id.action_remove) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(fragment.getText(R.string.label_delete));
            builder.setMessage(fragment.getText(R.string.label_delete_comment_msg));
            builder.setCancelable(true);
            builder.setNegativeButton(fragment.getText(R.string.action_no), new ReportConfirmListener(handler, 0));
            // Only Yes carries the row position and the comment, so it is the button that can act
            // on this row.
            builder.setPositiveButton(fragment.getText(R.string.action_yes), new ConfirmClickListener(handler, position, comment));
            builder.show();
            return true;
        }
        if (id == R.id.action_report) {
            String[] reasons = new String[]{
                    fragment.getText(R.string.label_profile_report_0).toString(),
                    fragment.getText(R.string.label_profile_report_1).toString(),
                    fragment.getText(R.string.label_profile_report_2).toString(),
                    fragment.getText(R.string.label_profile_report_3).toString()};
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(fragment.getText(R.string.label_post_report_title));
            // Reason 0 is preselected, and no listener is attached to the list itself.
            builder.setSingleChoiceItems(reasons, 0, null);
            builder.setCancelable(true);
            builder.setNegativeButton(fragment.getText(R.string.action_cancel), new ReportConfirmListener(handler, 1));
            builder.setPositiveButton(fragment.getText(R.string.action_ok), new ReportConfirmListener(handler, 2));
            builder.show();
            return true;
        }
        // An unknown id returns false, leaving the click unhandled.
        return false;
    }

    /** The same menu in a post's comments sheet (ItemAdapter.handleReaction). */
    private boolean onPostCommentClick(ItemHolder holder, int id) {
        // In the sheet no fragment is at hand, so the reply target is stored on the holder's
        // adapter and the input is looked up from the anchor's root view.
        if (id == R.id.action_reply) {
            holder.adapter.replyToUserId = comment.fromUserId;
            EditText commentText = anchor.getRootView().findViewById(R.id.commentText);
            commentText.setText("@" + comment.author.username + ", ");
            commentText.setSelection(commentText.getText().length());
            return true;
        }
        if (id == R.id.action_remove) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setTitle(adapter.context.getText(R.string.label_delete));
            builder.setMessage(adapter.context.getText(R.string.label_delete_comment_msg));
            builder.setCancelable(true);
            // A null listener means No only closes the dialog.
            builder.setNegativeButton(adapter.context.getText(R.string.action_no), null);
            builder.setPositiveButton(adapter.context.getText(R.string.action_yes), new ItemActionListener(position, 2, holder));
            builder.show();
            return true;
        }
        // Every other id, report included, ends here: only a toast is shown and the click counts
        // as handled.
        Toast.makeText(adapter.context, adapter.context.getString(R.string.label_item_reported), Toast.LENGTH_SHORT).show();
        return true;
    }
}
