/*
 * Handles one button in a favorites post's menu, with kind picking the action for the item at
 * position in owner.items. Every branch first dismisses owner.menuView. Kind 0 opens a report
 * dialog, kind 1 a delete confirmation, and kind 2 shares the post through PostActions; any other
 * kind calls owner.showShareDialog.
 */
package app.ui;

import android.view.View;

import braterix.social.finixapp.R;

import app.social.request.PostActions;
import app.model.Post;

import androidx.appcompat.app.AlertDialog;

public final class PostOptionsClickListener implements View.OnClickListener {

    public final int kind;

    public final FavoritesFragment owner;

    public final int position;

    public PostOptionsClickListener(FavoritesFragment owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View buttonRef) {
        switch (kind) {
            default:
                owner.menuView.dismiss();
                owner.showShareDialog(position);
                return;

            case 2: {
                owner.menuView.dismiss();
                // position must be a valid index into owner.items and the element must be a Post,
                // or the get or the cast throws.
                final Post postItem = (Post) owner.items.get(position);
                final PostActions postActions = new PostActions(owner.getActivity());
                postActions.share(postItem);
            }
            break;

            case 1:
                owner.menuView.dismiss();
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(owner.getActivity());
                deleteBuilder.setTitle(owner.getText(R.string.label_delete));
                deleteBuilder.setMessage(owner.getText(R.string.label_delete_msg));
                deleteBuilder.setCancelable(true);
                deleteBuilder.setNegativeButton(owner.getText(R.string.action_no), new DialogCancelListener(0));
                AlertDialog.Builder dialogBuilder = deleteBuilder;
                CharSequence yesText = owner.getText(R.string.action_yes);
                // Only the Yes button acts, through PostDialogClickListener kind 0; No goes to
                // DialogCancelListener kind 0.
                PostDialogClickListener yesListener = new PostDialogClickListener(owner, position, 0);
                dialogBuilder.setPositiveButton(yesText, yesListener);
                dialogBuilder.show();
                return;

            case 0: {
                owner.menuView.dismiss();
                // Four report reasons fill indexes 0 to 3: the size 7 - 3 is 4, and (2 / 2) * 2 is
                // 2.
                final String[] reportInfo = new String[7 - 3];
                reportInfo[0] = owner.getText(R.string.label_profile_report_0).toString();
                reportInfo[0 + 1] = owner.getText(R.string.label_profile_report_1).toString();
                reportInfo[(2 / 2) * 2] = owner.getText(R.string.label_profile_report_2).toString();
                reportInfo[3] = owner.getText(R.string.label_profile_report_3).toString();
                final AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
                builder.setTitle(owner.getText(R.string.label_post_report_title));
                // The first reason starts checked, and the listener is null, so picking a row is
                // not reported here. The OK button goes to PostDialogClickListener kind 2.
                builder.setSingleChoiceItems(reportInfo, 1 - 1, null);
                builder.setCancelable(true);
                builder.setNegativeButton(owner.getText(R.string.action_cancel), new DialogCancelListener(2));
                builder.setPositiveButton(owner.getText(R.string.action_ok), new PostDialogClickListener(owner, position, 2));
                builder.show();
            }
            break;

        }
    }
}
