/*
 * Callback that reports a Post together with an integer action code and an integer result code.
 */
package app.adapter;

import app.model.Post;

public interface OnItemActionListener {
     void onItemAction(Post post, int action, int result);
}
