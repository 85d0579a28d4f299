package app.ui;

import android.view.View;

import app.model.Post;
import app.social.request.PostActions;
import app.ui4.AlertDialogBuilder;
import app.ui4.AlertParams;

import braterix.social.finixapp.R;

/**
 * Handles one choice from a post's options sheet. action selects the choice and position indexes
 * fragment.items. Every branch dismisses sheetDialog first.
 */
public final class PostOptionsClickListener2 implements View.OnClickListener {

    // Switch key
    public final int action;
    public final PopularFragment fragment;
    public final int position;

    public PostOptionsClickListener2(PopularFragment fragment, int position, int action) {
        this.action = action;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Report offers four reasons; OK goes to PostDialogListener2 key 2.
                PopularFragment fragment = this.fragment;

                fragment.sheetDialog.dismiss();

                String[] items = new String[]{
                        fragment.getText(R.string.label_profile_report_0).toString(),
                        fragment.getText(R.string.label_profile_report_1).toString(),
                        fragment.getText(R.string.label_profile_report_2).toString(),
                        fragment.getText(R.string.label_profile_report_3).toString(),

                };

                AlertDialogBuilder alert = new AlertDialogBuilder(fragment.getActivity());
                alert.setTitle(fragment.getText(R.string.label_post_report_title));
                alert.setItems(items, 0, null);
                alert.params.cancelable = true;
                alert.setNegativeButton(fragment.getText(R.string.action_cancel), new CancelListener(2));
                alert.setPositiveButton(fragment.getText(R.string.action_ok), new PostDialogListener2(this.fragment, this.position, 2));
                alert.show();
                break;
            }

            case 1: {

                // Delete asks for confirmation; yes goes to PostDialogListener2 key 0.
                PopularFragment fragment = this.fragment;

                fragment.sheetDialog.dismiss();

                AlertDialogBuilder alert = new AlertDialogBuilder(fragment.getActivity());
                alert.setTitle(fragment.getText(R.string.label_delete));
                AlertParams params = alert.params;
                params.message = fragment.getText(R.string.label_delete_msg);
                params.cancelable = true;
                alert.setNegativeButton(fragment.getText(R.string.action_no), new CancelListener(0));
                alert.setPositiveButton(fragment.getText(R.string.action_yes), new PostDialogListener2(this.fragment, this.position, 0));
                alert.show();
                break;
            }

            case 2: {

                PopularFragment fragment = this.fragment;

                fragment.sheetDialog.dismiss();

                // position is read at click time, so it must still index a Post in fragment.items.
                Post post = (Post) fragment.items.get(this.position);

                PostActions postActions = new PostActions(fragment.getActivity());
                postActions.show(post);

                break;
            }

            default: {

                // Any action other than 0, 1 or 2 opens the share dialog.
                PopularFragment fragment = this.fragment;

                fragment.sheetDialog.dismiss();

                fragment.showShareDialog(this.position);

                break;
            }
        }
    }

}
