package app.ui;

import android.view.View;

import braterix.social.finixapp.R;

/**
 * Asks for confirmation before acting on a post. actionType 0 asks to restore it, and any other
 * value asks to delete it permanently.
 */
public final class PostActionClickListener implements View.OnClickListener {
  public final int actionType;
  public final PostMenuFragment fragment;
  public final int postId;

  public PostActionClickListener (final PostMenuFragment fragment, final int postId, final int actionType) {
    this.actionType = actionType;
    this.fragment = fragment;
    this.postId = postId;
  }

  @Override
  public final void onClick (final View view) {
    final int actionType = this.actionType;
    final int postId = this.postId;
    final PostMenuFragment post = this.fragment;
    switch (actionType) {
      case 0: {
        // The progress dialog is dismissed first so it is not left showing behind the
        // confirmation.
        post.progressBar.dismiss();
        i.l_2 ad = new i.l_2(post.getActivity());
        ad.setTitle(post.getText(R.string.label_restore_post));
        CharSequence text = post.getText(R.string.label_restore_post_desc);
        // message and cancelable flag are written straight into the builder's params
        i.h_2 params = ad.a;
        params.f = text;
        params.k = true;
        ad.a(post.getText(R.string.action_no), new DismissClickListener(0));
        // The Yes choice passes code 1 when restoring, and the delete branch passes 0, so these
        // codes do not follow actionType.
        ad.b(post.getText(R.string.action_yes), new ItemActionListener(postId, 1, post));
        ad.d();
        return;
      }
      default: {
        post.progressBar.dismiss();
        i.l_2 ad = new i.l_2(post.getActivity());
        ad.setTitle(post.getText(R.string.label_delete_permanently_post));
        CharSequence text = post.getText(R.string.label_delete_permanently_post_desc);
        i.h_2 params = ad.a;
        params.f = text;
        params.k = true;
        ad.a(post.getText(R.string.action_no), new DismissClickListener(1));
        ad.b(post.getText(R.string.action_yes), new ItemActionListener(postId, 0, post));
        ad.d();
      }
    }
  }
}
