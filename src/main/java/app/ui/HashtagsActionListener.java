/*
 * Each sheet row gets an instance built with the tapped post's position in the fragment's items,
 * so every branch acts on fragment.items at that index. The dialogs pass the position on to
 * PostDialogListener, which does the deleting or reporting, while cancel buttons go to
 * DialogCancelListener.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.Post;
import app.social.request.PostActions;
import braterix.social.finixapp.R;

/**
 * Rows of the hashtag list's post sheet: action 0 opens the report dialog, 1 asks to delete the
 * post, 2 shares it, and any other action asks to repost it. Every branch dismisses the sheet
 * first.
 */
public final class HashtagsActionListener implements View.OnClickListener {
    public final int action;
    public final HashtagsFragment fragment;
    public final int position;

    public HashtagsActionListener(HashtagsFragment fragment, int position, int action) {
        this.action = action;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The sheet is closed first so it doesn't stay behind the dialog or share screen opened
        // next.
        fragment.dialog.dismiss();
        switch (action) {
            case 0: {
                // Four reason labels are shown, and the row index serves as the reason.
                String[] reasons = new String[]{
                        fragment.getText(R.string.label_profile_report_0).toString(),
                        fragment.getText(R.string.label_profile_report_1).toString(),
                        fragment.getText(R.string.label_profile_report_2).toString(),
                        fragment.getText(R.string.label_profile_report_3).toString()};
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getText(R.string.label_post_report_title));
                // Row 0 is checked at the start. No per-row listener is set, so the choice stays
                // in the dialog's list.
                builder.setSingleChoiceItems(reasons, 0, null);
                builder.setCancelable(true);
                builder.setNegativeButton(fragment.getText(R.string.action_cancel), new DialogCancelListener(2));
                // Mode 2 of PostDialogListener reports the post at this position.
                builder.setPositiveButton(fragment.getText(R.string.action_ok), new PostDialogListener(fragment, position, 2));
                builder.show();
                break;
            }
            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getText(R.string.label_delete));
                builder.setMessage(fragment.getText(R.string.label_delete_msg));
                builder.setCancelable(true);
                builder.setNegativeButton(fragment.getText(R.string.action_no), new DialogCancelListener(0));
                // Mode 0 of PostDialogListener deletes the post at this position.
                builder.setPositiveButton(fragment.getText(R.string.action_yes), new PostDialogListener(fragment, position, 0));
                builder.show();
                break;
            }
            case 2:
                // The items list holds Post objects, hence the cast.
                new PostActions(fragment.getActivity()).share((Post) fragment.items.get(position));
                break;
            default:
                // Other action codes go to confirmShare, which asks before reposting.
                fragment.confirmShare(position);
                break;
        }
    }
}
