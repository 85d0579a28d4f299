/*
 * Holds a group's editable values and shows them in a form. onCreate copies the starting values
 * from the host's intent into fields, and onCreateView binds the views, fills them from those
 * fields and wires the buttons. The instance is retained, so fields and the saving flag outlive
 * each view: a pending save brings the progress dialog back on the next view, and hideProgress
 * ends that state.
 */
package braterix.social.finixapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.common.Constants;
import app.counter.DateText;
import app.ui.DateSetListener;
import app.ui.GroupSettingsClickListener;

/**
 * Edits a group's settings (extras from the group page: group_id, group_name, ...). The save
 * button (GroupSettingsClickListener 0) sends group.saveSettings, the date button (1) picks the
 * founding date.
 */
public class GroupSettingsFragment extends Fragment implements Constants {

    /**
     * Each default equals the fallback used when its extra is missing; for example, an absent
     * group_id leaves 0.
     */
    public long groupId = 0;
    public String groupName = "", groupLocation = "", groupSite = "", groupDesc = "";
    public int groupCategory = 0, groupAllowPosts = 0, groupAllowComments = 0;
    /**
     * The month is zero-based here; onCreateView shows month + 1, so the default month 0 is
     * displayed as 1.
     */
    public int year = 2000, month = 0, day = 1;
    /**
     * True while a save is pending; onCreateView reads it to decide whether the rebuilt view shows
     * the progress dialog again.
     */
    public Boolean saving = false;

    public EditText fullnameInput, locationInput, websiteInput, bioInput;
    public Spinner categorySpinner;
    public CheckBox allowPostsCheckBox, allowCommentsCheckBox;
    public Button foundedButton, saveButton;
    public ProgressDialog progressDialog;
    public DateSetListener dateSetListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, with its fields and saving flag, survives a configuration change, so the
        // extras below are not read again then.
        setRetainInstance(true);
        Intent intent = getActivity().getIntent();
        groupId = intent.getLongExtra("group_id", 0);
        groupName = text(intent.getStringExtra("group_name"));
        groupLocation = text(intent.getStringExtra("group_location"));
        groupSite = text(intent.getStringExtra("group_site"));
        groupDesc = text(intent.getStringExtra("group_desc"));
        groupCategory = intent.getIntExtra("group_category", 0);
        groupAllowPosts = intent.getIntExtra("group_allow_posts", 0);
        groupAllowComments = intent.getIntExtra("group_allow_comments", 0);
        year = intent.getIntExtra("year", 2000);
        month = intent.getIntExtra("month", 0);
        day = intent.getIntExtra("day", 1);
        dateSetListener = new DateSetListener(this, 1);
    }

    /**
     * Turns an absent string extra into empty text, so a missing group_site shows as an empty
     * field.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_settings, container, false);
        fullnameInput = view.findViewById(R.id.fullname);
        locationInput = view.findViewById(R.id.location);
        websiteInput = view.findViewById(R.id.website);
        bioInput = view.findViewById(R.id.bio);
        categorySpinner = view.findViewById(R.id.category);
        allowPostsCheckBox = view.findViewById(R.id.allowPosts);
        allowCommentsCheckBox = view.findViewById(R.id.allowComments);
        foundedButton = view.findViewById(R.id.foundedButton);
        saveButton = view.findViewById(R.id.saveButton);

        fullnameInput.setText(groupName);
        locationInput.setText(groupLocation);
        websiteInput.setText(groupSite);
        bioInput.setText(groupDesc);
        // With 5 spinner entries, a category of 7 is skipped and the spinner stays on its first
        // entry.
        if (groupCategory < categorySpinner.getCount()) {
            categorySpinner.setSelection(groupCategory);
        }
        // Only the value 1 checks a box; 0 or any other number leaves it unchecked.
        allowPostsCheckBox.setChecked(groupAllowPosts == 1);
        allowCommentsCheckBox.setChecked(groupAllowComments == 1);
        StringBuilder builder = new StringBuilder();
        DateText.appendDate(builder, day, "/", month + 1, "/");
        // The year is appended last, after the appendDate call on the same builder, and the
        // founded label goes in front.
        foundedButton.setText(getString(R.string.label_group_founded) + ": " + builder.append(year));

        foundedButton.setOnClickListener(new GroupSettingsClickListener(this, 1));
        saveButton.setOnClickListener(new GroupSettingsClickListener(this, 0));
        // A new dialog is built for every view because it is tied to the current activity; it
        // cannot be cancelled, so it stays up until hideProgress.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);
        if (saving) {
            progressDialog.show();
        }
        return view;
    }

    public void hideProgress() {
        // The flag is cleared first, so a view created later does not show the dialog again.
        saving = false;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the dialog is closed; saving keeps its value, so the next onCreateView shows it
        // again while the save is still running.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
