/*
 * Runs one action from a post's menu sheet in ProfileFragment for the post at the given position,
 * using the action code fixed at construction. Every branch first dismisses photoSheetDialog. Code
 * 0 asks to confirm deletion, 1 shares the post through PostActions, and 2 opens the fragment's
 * share dialog. Any other code shows a report dialog with four reasons. Confirm buttons go to
 * ProfileMenuListener with codes 0 and 2, and cancel buttons go to ProfileDialogClickListener.
 */
package app.ui;

import android.view.View;

import app.model.Post;
import androidx.appcompat.app.AlertDialog;
import app.social.request.PostActions;
import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.R;

public final class ProfileMenuClickListener implements View.OnClickListener {

    public final int position;
    public final int action;
    public final ProfileFragment fragment;

    public ProfileMenuClickListener(ProfileFragment fragment, int position, int action) {
        this.action = action;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ProfileFragment fragment = this.fragment;
        int position = this.position;
        Post wallItem;
        switch (this.action) {
            case 0:
                // Delete Post
                fragment.photoSheetDialog.dismiss();
                // Create dialog
                AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
                dialog.setTitle(fragment.getText(R.string.label_delete));
                dialog.setMessage(fragment.getText(R.string.label_delete_msg));
                dialog.setCancelable(true);
                dialog.setNegativeButton(fragment.getText(R.string.action_no), new ProfileDialogClickListener(fragment, 0));
                // Nothing is removed here. The yes button passes the position to
                // ProfileMenuListener with code 0, and no goes to ProfileDialogClickListener code
                // 0.
                dialog.setPositiveButton(fragment.getText(R.string.action_yes), new ProfileMenuListener(fragment, position, 0));
                dialog.show();
                break;
            case 1:
                // Share Post
                fragment.photoSheetDialog.dismiss();
                // position indexes fragment.wallItems, so it must still be in range when the tap
                // arrives.
                wallItem = fragment.wallItems.get(position);
                PostActions postActions = new PostActions(fragment.getActivity());
                postActions.share(wallItem);
                break;
            case 2:
                // Share dialog
                fragment.photoSheetDialog.dismiss();
                fragment.showShareDialog(position);
                break;
            default:
                // Report
                fragment.photoSheetDialog.dismiss();
                String[] reportTypes = {fragment.getText(R.string.label_profile_report_0).toString(),
                        fragment.getText(R.string.label_profile_report_1).toString(),
                        fragment.getText(R.string.label_profile_report_2).toString(),
                        fragment.getText(R.string.label_profile_report_3).toString()};
                // Create dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getText(R.string.label_post_report_title));
                // Single selection
                builder.setSingleChoiceItems(reportTypes, 0, null);
                builder.setCancelable(true);
                builder.setNegativeButton(fragment.getText(R.string.action_cancel), new ProfileDialogClickListener(fragment, 2));
                // OK and Cancel carry code 2 to their listeners, matching the report flow rather
                // than the delete flow.
                builder.setPositiveButton(fragment.getText(R.string.action_ok), new ProfileMenuListener(fragment, position, 2));
                builder.show();
                break;
        }
    }
}
