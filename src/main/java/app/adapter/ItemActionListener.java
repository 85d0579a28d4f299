/*
 * Callback receiving a comment, a numeric action code and its row position.
 */
package app.adapter;

import app.model.Comment;

public interface ItemActionListener {
    void onItemAction(Comment item, int action, int position);
}
