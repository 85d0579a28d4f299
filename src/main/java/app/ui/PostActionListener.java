/*
 * Runs one action from a post's options menu in StreamFragment2 on the post at position. Action 0
 * shares it through PostActions, 1 opens the fragment's share dialog, 2 asks for a report reason,
 * and any other value asks to confirm deletion. Every branch dismisses owner.loader first. The
 * report and delete confirmations hand the same position to an ItemMenuListener, in modes 2 and 0.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import braterix.social.finixapp.R;
import app.model.Post;
import app.social.request.PostActions;

public final class PostActionListener implements View.OnClickListener {

    public final StreamFragment2 owner;
    /**
     * Index into owner.items; it must still point to the same post when the click arrives.
     */
    public final int position;
    public final int action; // 2 - report, any other value above 1 - delete

    public PostActionListener(StreamFragment2 owner, int position, int action) {
        this.action = action;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        int id = this.position;
        StreamFragment2 owner = this.owner;
        int action = this.action;

        switch (action) {

            case 0: {

                owner.loader.dismiss();
                Post p = (Post) owner.items.get(id);
                PostActions postActions = new PostActions(owner.getActivity());
                postActions.share(p);

                break;
            }
            case 1: {

                owner.loader.dismiss();
                owner.showShareDialog(id);
                break;
            }
            case 2: {

                owner.loader.dismiss();
                // The order of these four labels fixes the index of each reason in the
                // single-choice list.
                String [] reasons = new String[] {

                        owner.getText(R.string.label_profile_report_0).toString(),
                        owner.getText(R.string.label_profile_report_1).toString(),
                        owner.getText(R.string.label_profile_report_2).toString(),
                        owner.getText(R.string.label_profile_report_3).toString()
                };

                AlertDialog.Builder dialog = new AlertDialog.Builder(owner.getActivity());
                dialog.setTitle(owner.getText(R.string.label_post_report_title));
                // The first reason starts checked and no item listener is set, so the choice stays
                // in the dialog's list for the OK handler.
                dialog.setSingleChoiceItems(reasons, 0, null);
                dialog.setCancelable(true);
                dialog.setNegativeButton(owner.getText(R.string.action_cancel), new DialogCancelListener(2));
                dialog.setPositiveButton(owner.getText(R.string.action_ok), new ItemMenuListener(owner, id, 2));
                dialog.show();
                break;
            }
            default: {

                owner.loader.dismiss();
                AlertDialog.Builder dialog = new AlertDialog.Builder(owner.getActivity());
                dialog.setTitle(owner.getText(R.string.label_delete));
                dialog.setMessage(owner.getText(R.string.label_delete_msg));
                dialog.setCancelable(true);
                dialog.setNegativeButton(owner.getText(R.string.action_no), new DialogCancelListener(0));
                // Deletion goes ahead only from the Yes button, through ItemMenuListener mode 0;
                // No goes to DialogCancelListener mode 0.
                dialog.setPositiveButton(owner.getText(R.string.action_yes), new ItemMenuListener(owner, id, 0));
                dialog.show();
            }
        }
    }
}
