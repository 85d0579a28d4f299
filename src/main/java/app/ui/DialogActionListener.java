/*
 * Handles a tap on one entry of a feed post's options bottom sheet, with the mode given at
 * construction choosing the action. Every branch first dismisses the fragment's bottomSheetDialog.
 * Mode 0 shares the post at the stored position through PostActions, and mode 1 hands the position
 * to the fragment's own share dialog. Mode 2 opens a report dialog and any other value opens a
 * delete confirmation; both pass the position on to a DialogConfirmListener, which acts only if
 * the user confirms.
 */
package app.ui;

import android.view.View;

import braterix.social.finixapp.R;

import androidx.appcompat.app.AlertDialog;

import app.model.Post;
import app.social.request.PostActions;

public final class DialogActionListener implements View.OnClickListener {

    /**
     * Mode 0 shares, 1 opens the share dialog, 2 reports, and any other value asks to delete.
     */
    public final int mode;

    public final FeedFragment fragment;

    /**
     * Index into the fragment's items list, fixed when the listener is made, so it must still
     * point at the same post when the tap arrives.
     */
    public final int position;

    public DialogActionListener(FeedFragment fragment, int position, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int position = this.position;
        FeedFragment feedFragment = fragment;
        Post post;
        switch (mode) {
            case 0:
                feedFragment.bottomSheetDialog.dismiss();
                // The cast requires the item at this index to be a Post.
                post = (Post) feedFragment.items.get(position);
                new PostActions(feedFragment.getActivity()).share(post);
                return;
            case 1:
                feedFragment.bottomSheetDialog.dismiss();
                feedFragment.showShareDialog(position);
                return;
            case 2:
                feedFragment.bottomSheetDialog.dismiss();
                String[] reasons = new String[]{feedFragment.getText(R.string.label_profile_report_0).toString(), feedFragment.getText(R.string.label_profile_report_1).toString(), feedFragment.getText(R.string.label_profile_report_2).toString(), feedFragment.getText(R.string.label_profile_report_3).toString()};
                AlertDialog.Builder builder = new AlertDialog.Builder(feedFragment.getActivity());
                builder.setTitle(feedFragment.getText(R.string.label_post_report_title));
                // The first reason starts selected, and with a null listener this dialog does not
                // track later picks itself.
                builder.setSingleChoiceItems(reasons, 0, null);
                builder.setCancelable(true);
                builder.setNegativeButton(feedFragment.getText(R.string.action_cancel), new DialogCancelListener(2));
                // Mode 2 on the confirm listener matches this report branch, while the delete
                // branch below uses 0.
                builder.setPositiveButton(feedFragment.getText(R.string.action_ok), new DialogConfirmListener(feedFragment, position, 2));
                builder.show();
                return;
            // Every mode other than 0, 1 and 2 lands here, so a mode of 3 or -1 both open the
            // delete confirmation.
            default:
                feedFragment.bottomSheetDialog.dismiss();
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(feedFragment.getActivity());
                deleteBuilder.setTitle(feedFragment.getText(R.string.label_delete));
                CharSequence text = feedFragment.getText(R.string.label_delete_msg);
                deleteBuilder.setMessage(text);
                deleteBuilder.setCancelable(true);
                deleteBuilder.setNegativeButton(feedFragment.getText(R.string.action_no), new DialogCancelListener(0));
                deleteBuilder.setPositiveButton(feedFragment.getText(R.string.action_yes), new DialogConfirmListener(feedFragment, position, 0));
                deleteBuilder.show();
                return;
        }
    }
}
