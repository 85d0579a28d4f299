/*
 * Handles clicks on the group settings screen. Mode 0 validates the group name, copies the form
 * into the fragment's group fields and queues a save request; any other mode opens a date picker.
 * The save sets the fragment's saving flag, shows its progress dialog and sends a ParamsRequest
 * built with mode 13 through App's request queue. Both the reply and any error go to
 * ApiResponseListener instances. The date picker starts at the fragment's year, month and day and
 * reports back through its dateSetListener.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;

import braterix.social.finixapp.GroupSettingsFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import java.util.Date;

public final class GroupSettingsClickListener implements View.OnClickListener {

    public final int mode;
    public final GroupSettingsFragment fragment;

    public GroupSettingsClickListener(GroupSettingsFragment groupSettingsFragment, final int mode) {
        this.mode = mode;
        this.fragment = groupSettingsFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Reset errors.
                fragment.fullnameInput.setError(null);

                boolean cancel = false;
                // For example, "" fails with error_field_empty, "A" fails with
                // error_small_fullname, and "Ab" passes and clears the error.
                fragment.groupName = fragment.fullnameInput.getText().toString();

                // The name must not be empty and must have at least 2 characters.
                if (TextUtils.isEmpty(fragment.groupName)) {
                    fragment.fullnameInput.setError(fragment.getString(R.string.error_field_empty));
                    cancel = true;
                } else if (fragment.groupName.length() < 2) {
                    fragment.fullnameInput.setError(fragment.getString(R.string.error_small_fullname));
                    cancel = true;
                } else {
                    fragment.fullnameInput.setError(null);
                }

                // Continue only if there is a valid data entered.
                if (!cancel) {
                    fragment.groupName = fragment.fullnameInput.getText().toString();
                    fragment.groupLocation = fragment.locationInput.getText().toString();
                    fragment.groupSite = fragment.websiteInput.getText().toString();
                    fragment.groupDesc = fragment.bioInput.getText().toString();

                    // The category is stored as the spinner's position, and each check box is
                    // stored as 1 when checked or 0 when not.
                    fragment.groupCategory = fragment.categorySpinner.getSelectedItemPosition();
                    if (fragment.allowPostsCheckBox.isChecked()) {
                        fragment.groupAllowPosts = 1;
                    } else {
                        fragment.groupAllowPosts = 0;
                    }

                    if (fragment.allowCommentsCheckBox.isChecked()) {
                        fragment.groupAllowComments = 1;
                    } else {
                        fragment.groupAllowComments = 0;
                    }

                    // Group saving processes is started.
                    fragment.saving = true;
                    // The dialog is shown only when it is not already showing, so a repeated tap
                    // does not show it twice.
                    if (fragment.progressDialog.isShowing() == false) {
                        fragment.progressDialog.show();
                    }

                    // Send the save request.
                    ParamsRequest request = new ParamsRequest(fragment, "https://api.example/api/v2/method/group.saveSettings",
                            new ApiResponseListener(fragment),
                            new ApiResponseListener(fragment), 13);

                    // The fragment fields above are all set before the request is built and
                    // queued.
                    App.getInstance().addToRequestQueue(request);
                }
                break;

            default:
                DatePickerDialog datePicker = new DatePickerDialog(fragment.getActivity(), fragment.dateSetListener,
                        fragment.year, fragment.month, fragment.day);
                // Setting the maximum date to now keeps future dates from being picked.
                datePicker.getDatePicker().setMaxDate(new Date().getTime());
                datePicker.show();
                break;
        }
    }
}
