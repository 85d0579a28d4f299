/*
 * Handles taps in a post's option sheet on PopularFragment. The action key picks what to do for
 * the post at a fixed list position. Each branch first dismisses the fragment's sheet dialog. It
 * then opens a report or delete confirmation, shares the post through PostActions, or shows the
 * fragment's own share dialog. The confirmations pass the fragment and position on to
 * PostDialogListener2, which acts on the choice.
 */
package app.ui;

import android.view.View;

import app.model.Post;
import app.social.request.PostActions;

import androidx.appcompat.app.AlertDialog;

import braterix.social.finixapp.R;

public final class PostOptionsClickListener2 implements View.OnClickListener {

    // Switch key
    public final int action;
    public final PopularFragment fragment;
    /**
     * Index into fragment.items, captured when the listener is built. It must still match the list
     * when the tap happens.
     */
    public final int position;

    public PostOptionsClickListener2(PopularFragment fragment, int position, int action) {
        this.action = action;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Four report reasons with the first preselected. A null choice listener means the
            // pick is only readable from the dialog later. OK goes to PostDialogListener2 key 2.
            case 0: {
                PopularFragment fragment = this.fragment;

                fragment.sheetDialog.dismiss();

                String[] items = new String[]{
                        fragment.getText(R.string.label_profile_report_0).toString(),
                        fragment.getText(R.string.label_profile_report_1).toString(),
                        fragment.getText(R.string.label_profile_report_2).toString(),
                        fragment.getText(R.string.label_profile_report_3).toString(),

                };

                AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());
                alert.setTitle(fragment.getText(R.string.label_post_report_title));
                alert.setSingleChoiceItems(items, 0, null);
                alert.setCancelable(true);
                alert.setNegativeButton(fragment.getText(R.string.action_cancel), new DialogCancelListener(2));
                alert.setPositiveButton(fragment.getText(R.string.action_ok), new PostDialogListener2(this.fragment, this.position, 2));
                alert.show();
                break;
            }

            // Delete confirmation: "yes" goes to PostDialogListener2 key 0, and "no" just closes
            // the dialog through DialogCancelListener.
            case 1: {

                PopularFragment fragment = this.fragment;

                fragment.sheetDialog.dismiss();

                AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());
                alert.setTitle(fragment.getText(R.string.label_delete));
                alert.setMessage(fragment.getText(R.string.label_delete_msg));
                alert.setCancelable(true);
                alert.setNegativeButton(fragment.getText(R.string.action_no), new DialogCancelListener(0));
                alert.setPositiveButton(fragment.getText(R.string.action_yes), new PostDialogListener2(this.fragment, this.position, 0));
                alert.show();
                break;
            }

            case 2: {

                PopularFragment fragment = this.fragment;

                fragment.sheetDialog.dismiss();

                // Assumes the entry at this position is a Post; any other type fails the cast.
                Post post = (Post) fragment.items.get(this.position);

                PostActions postActions = new PostActions(fragment.getActivity());
                postActions.share(post);

                break;
            }

            // Any action value other than 0, 1 or 2 ends up here and opens the fragment's share
            // dialog for the position.
            default: {

                PopularFragment fragment = this.fragment;

                fragment.sheetDialog.dismiss();

                fragment.showShareDialog(this.position);

                break;
            }
        }
    }

}
