/*
 * Turns a tap on one row of a post's bottom sheet into an action on the entry at position in the
 * fragment's items. That action is a delete confirmation, a share through PostActions, the
 * fragment's repost dialog, or a four-reason report dialog. The confirming buttons pass the same
 * fragment and position to YesClickListener, with mode 0 for delete and 2 for report. The work
 * after confirmation happens in those listeners.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.Post;
import app.social.request.PostActions;
import braterix.social.finixapp.R;

/**
 * Rows of the single post view's sheet: action 0 asks to delete the post, 1 shares it, 2 asks to
 * repost it, and any other action opens the report dialog. Every branch dismisses the sheet
 * first.
 */
public final class ItemMenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0, 1 or 2 falls through to the report
     * dialog.
     */
    public final int action;
    public final StreamFragment fragment;
    public final int position;

    public ItemMenuClickListener(StreamFragment fragment, int position, int action) {
        this.action = action;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the switch closes the sheet even when a dialog follows, so the two
        // never show at once.
        fragment.sheetHelper.dismiss();
        switch (action) {
            case 0: {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getText(R.string.label_delete));
                builder.setMessage(fragment.getText(R.string.label_delete_msg));
                builder.setCancelable(true);
                builder.setNegativeButton(fragment.getText(R.string.action_no), new CancelClickListener(0));
                builder.setPositiveButton(fragment.getText(R.string.action_yes), new YesClickListener(fragment, position, 0));
                builder.show();
                break;
            }
            case 1:
                // The cast assumes the entry at position is a Post; any other type there throws
                // ClassCastException.
                new PostActions(fragment.getActivity()).share((Post) fragment.items.get(position));
                break;
            case 2:
                fragment.showShareDialog(position);
                break;
            default: {
                String[] reasons = new String[]{
                        fragment.getText(R.string.label_profile_report_0).toString(),
                        fragment.getText(R.string.label_profile_report_1).toString(),
                        fragment.getText(R.string.label_profile_report_2).toString(),
                        fragment.getText(R.string.label_profile_report_3).toString()};
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getText(R.string.label_post_report_title));
                // Row 0 starts checked, and with a null listener a tap only moves the check mark;
                // nothing in this class records the choice.
                builder.setSingleChoiceItems(reasons, 0, null);
                builder.setCancelable(true);
                builder.setNegativeButton(fragment.getText(R.string.action_cancel), new CancelClickListener(2));
                builder.setPositiveButton(fragment.getText(R.string.action_ok), new YesClickListener(fragment, position, 2));
                builder.show();
                break;
            }
        }
    }
}
