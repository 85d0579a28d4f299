/*
 * Handles a button in a dialog about the owner's post. Mode 0 cancels the dialog. Any other mode
 * records the post's author in the local BLOCKED_USERS table and removes that author's posts from
 * the owner's fragment list.
 */
package app.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import braterix.social.finixapp.app.App;

import app.model.Post;

import java.util.Iterator;

public final class BlockUserListener implements DialogInterface.OnClickListener {
    public final ItemLinkListener owner;
    public final int mode;

    public BlockUserListener(ItemLinkListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 only closes the dialog; any other mode blocks the post's author.
        switch (this.mode) {
            default:
                // The isBlocked check stops a second row for the same account being inserted when
                // the action is repeated.
                if (!App.getInstance().dbHelper.isBlocked(owner.post.fromUserId)) {
                    // createAt is stored in whole seconds since the epoch, not milliseconds.
                    long currentTime = System.currentTimeMillis() / 1000L;
                    ContentValues values = new ContentValues();
                    values.put("accountId", owner.post.fromUserId);
                    values.put("createAt", currentTime);
                    ((SQLiteDatabase) App.getInstance().dbHelper.database).insert("BLOCKED_USERS", null, values);
                }

                // Rows are removed through the iterator so the list can shrink while it is walked.
                // Only the author's viewType 0 rows go; rows of other view types stay.
                Iterator<Post> itr = owner.fragment.items.iterator();
                Post p;
                while (itr.hasNext()) {
                    p = itr.next();
                    if (p.viewType == 0 && p.fromUserId == owner.post.fromUserId) {
                        itr.remove();
                    }
                }

                // Several positions may have been removed, so the whole list is redrawn.
                owner.fragment.adapter.notifyDataSetChanged();

                break;
            case 0:
                dialog.cancel();
                break;
        }
    }
}
