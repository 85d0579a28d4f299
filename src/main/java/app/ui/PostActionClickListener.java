/*
 * Handles a tap on one action in the recently-deleted posts sheet. It closes the fragment's bottom
 * sheet, then asks for confirmation in an AlertDialog, whose yes button hands the post id to
 * ItemActionListener. actionType 0 builds the restore prompt, and every other value builds the
 * delete-permanently prompt.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import braterix.social.finixapp.R;

public final class PostActionClickListener implements View.OnClickListener {
  public final int actionType;
  public final RecentlyDeletedFragment fragment;
  public final int postId;

  public PostActionClickListener (final RecentlyDeletedFragment fragment, final int postId, final int actionType) {
    this.actionType = actionType;
    this.fragment = fragment;
    this.postId = postId;
  }

  @Override
  public final void onClick (final View view) {
    final int actionType = this.actionType;
    final int postId = this.postId;
    final RecentlyDeletedFragment post = this.fragment;
    switch (actionType) {
      case 0: {
        post.bottomSheetDialog.dismiss();
        AlertDialog.Builder ad = new AlertDialog.Builder(post.getActivity());
        ad.setTitle(post.getText(R.string.label_restore_post));
        CharSequence text = post.getText(R.string.label_restore_post_desc);
        ad.setMessage(text);
        // With setCancelable(true), a back press or an outside tap closes the dialog and neither
        // button listener runs.
        ad.setCancelable(true);
        ad.setNegativeButton(post.getText(R.string.action_no), new DialogCancelListener(0));
        // The restore prompt passes ItemActionListener code 1 and the delete prompt passes code 0.
        // This is the reverse of this class's own actionType values, so the two numberings must
        // not be confused.
        ad.setPositiveButton(post.getText(R.string.action_yes), new ItemActionListener(postId, 1, post));
        ad.show();
        return;
      }
      default: {
        post.bottomSheetDialog.dismiss();
        AlertDialog.Builder ad = new AlertDialog.Builder(post.getActivity());
        ad.setTitle(post.getText(R.string.label_delete_permanently_post));
        CharSequence text = post.getText(R.string.label_delete_permanently_post_desc);
        ad.setMessage(text);
        ad.setCancelable(true);
        ad.setNegativeButton(post.getText(R.string.action_no), new DialogCancelListener(1));
        ad.setPositiveButton(post.getText(R.string.action_yes), new ItemActionListener(postId, 0, post));
        ad.show();
      }
    }
  }
}
