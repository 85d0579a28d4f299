/*
 * Handles taps in a chat row for ChatAdapter. With position 0 it opens the sender's profile; with
 * any other value it shows a report dialog whose buttons are handled by ReportDialogListener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import app.model.ChatMessage;

import braterix.social.finixapp.ProfileActivity;
import braterix.social.finixapp.R;

public final class ProfileOrReportListener implements View.OnClickListener {
    public final int position;
    public final ChatAdapter owner;

    public ProfileOrReportListener(ChatAdapter owner, int position) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (position) {
            case 0:
                // The row index comes from the clicked view's tag, so that tag must hold an
                // Integer that indexes owner.items.
                int p1 = (Integer) v.getTag();
                ChatMessage data1 = (ChatMessage) owner.items.get(p1);
                // start user profile activity
                Activity activity1 = owner.activity;
                Intent intent1 = new Intent(activity1, ProfileActivity.class);
                // The profile opened belongs to the message's author, taken from fromUserId.
                intent1.putExtra("profileId", data1.fromUserId);
                activity1.startActivity(intent1);
                break;
            default:
                // Four report reasons are loaded from string resources in a fixed order, so a
                // reason's index in this array is the index the dialog treats as checked.
                String[] reportItems = { owner.activity.getText(R.string.label_profile_report_0).toString(),
                        owner.activity.getText(R.string.label_profile_report_1).toString(),
                        owner.activity.getText(R.string.label_profile_report_2).toString(),
                        owner.activity.getText(R.string.label_profile_report_3).toString() };
                // Initialize a new instance of the dialog builder
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
                builder.setTitle(owner.activity.getText(R.string.label_post_report_title));
                // single choice list with the first item checked and no item listener
                builder.setSingleChoiceItems(reportItems, 0, null);
                builder.setCancelable(true);
                // defines a negative button listener
                builder.setNegativeButton(owner.activity.getText(R.string.action_cancel), new ReportDialogListener(owner, 0));
                // defines a positive button listener
                builder.setPositiveButton(owner.activity.getText(R.string.action_ok), new ReportDialogListener(owner, 2));
                // display the dialog
                builder.show();
                break;
        }
    }
}
