/*
 * Reads a new group's details from the form, checks the name and display name, and sends one
 * creation request. On success it opens the new group's page using the id the server returns, then
 * closes its host. The form values are copied into public fields just before sending, and the
 * request object receives this fragment as well as both listeners. The fragment is retained, so
 * its fields and the founding date survive rotation while onCreateView rebuilds the views. A
 * non-cancelable progress dialog covers the form from the send until one of the two listeners
 * answers.
 */
package braterix.social.finixapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;

import app.common.Constants;
import app.ui.DateSetListener;
import app.ui.ParamsRequest;
import braterix.social.finixapp.app.App;

/**
 * Creates a group (group.new): a handle (groupName), a display name, place, site, description,
 * category, the posting / commenting switches and the founding date. The new group's page opens
 * once the server has made it.
 */
public class NewGroupFragment extends Fragment implements Constants, Response.Listener, Response.ErrorListener {

    /**
     * The last values read from the form by create(). They stay empty until the first send
     * attempt.
     */
    public String groupName = "", groupFullname = "", groupLocation = "", groupSite = "", groupDesc = "";
    /**
     * groupCategory is the spinner position. The two allow flags are 1 or 0 and default to 1, i.e.
     * allowed.
     */
    public int groupCategory = 0, groupAllowPosts = 1, groupAllowComments = 1;
    /**
     * The founding date, initialised to today. The month uses Calendar's zero-based numbering (0
     * is January), which is what DatePickerDialog expects.
     */
    public int foundedYear, foundedMonthOffset, foundedDay;

    public EditText nameInput, fullnameInput, locationInput, websiteInput, bioInput;
    public Spinner categorySpinner;
    public CheckBox allowPostsCheckBox, allowCommentsCheckBox;
    public Button foundedButton, createButton;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, with its fields and date, across configuration changes; only the
        // views are recreated.
        setRetainInstance(true);
        Calendar today = Calendar.getInstance();
        foundedYear = today.get(Calendar.YEAR);
        foundedMonthOffset = today.get(Calendar.MONTH);
        foundedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_group, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        // Cannot be cancelled, so the user cannot edit or resend while a request is running.
        progressDialog.setCancelable(false);
        nameInput = view.findViewById(R.id.name);
        fullnameInput = view.findViewById(R.id.fullname);
        locationInput = view.findViewById(R.id.location);
        websiteInput = view.findViewById(R.id.website);
        bioInput = view.findViewById(R.id.bio);
        categorySpinner = view.findViewById(R.id.category);
        allowPostsCheckBox = view.findViewById(R.id.allowPosts);
        allowCommentsCheckBox = view.findViewById(R.id.allowComments);
        foundedButton = view.findViewById(R.id.foundedButton);
        createButton = view.findViewById(R.id.saveButton);

        foundedButton.setText(getString(R.string.label_group_founded));
        foundedButton.setOnClickListener(v -> {
            // The picker opens on the currently stored founding date.
            DatePickerDialog picker = new DatePickerDialog(getActivity(), new DateSetListener(this, 2),
                    foundedYear, foundedMonthOffset, foundedDay);
            // Dates after the present moment cannot be picked, so a group cannot be founded in the
            // future.
            picker.getDatePicker().setMaxDate(new Date().getTime());
            picker.show();
        });
        createButton.setOnClickListener(v -> create());
        return view;
    }

    public void create() {
        // The name and display name are trimmed before they are checked, so "  " counts as empty.
        // The other text fields are sent untrimmed.
        groupName = nameInput.getText().toString().trim();
        groupFullname = fullnameInput.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            nameInput.setError(getString(R.string.error_field_empty));
            return;
        }
        // The display name needs at least two characters after trimming: "A" fails, "AB" passes.
        // Only the first failing field is marked.
        if (groupFullname.length() < 2) {
            fullnameInput.setError(getString(R.string.error_small_fullname));
            return;
        }
        groupLocation = locationInput.getText().toString();
        groupSite = websiteInput.getText().toString();
        groupDesc = bioInput.getText().toString();
        // This is a position starting at 0, not a server id.
        groupCategory = categorySpinner.getSelectedItemPosition();
        groupAllowPosts = allowPostsCheckBox.isChecked() ? 1 : 0;
        groupAllowComments = allowCommentsCheckBox.isChecked() ? 1 : 0;
        // Shown before queueing so the form is covered until onResponse or onErrorResponse
        // dismisses it.
        progressDialog.show();
        App.getInstance().addToRequestQueue(new ParamsRequest(this, "https://social.example/api/v2/method/group.new",
                this, this, 24));
    }

    @Override
    public void onResponse(Object response) {
        // The reply may arrive after the user has left. Without a host, getString and getActivity
        // could not be used.
        if (!isAdded()) {
            return;
        }
        progressDialog.dismiss();
        JSONObject json = (JSONObject) response;
        try {
            // error false: open the group by the returned groupId and close this screen, so Back
            // does not return to the form.
            if (!json.getBoolean("error")) {
                Intent intent = new Intent(getActivity(), GroupActivity.class);
                intent.putExtra("groupId", json.getLong("groupId"));
                startActivity(intent);
                getActivity().finish();
                return;
            }
            // Any reply with error set is shown as the name-taken message on the name field.
            nameInput.setError(getString(R.string.error_login_taken));
        } catch (JSONException e) {
            // A malformed reply is only logged. The dialog is already dismissed, so the form can
            // be sent again.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (isAdded()) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), R.string.error_data_loading, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to the old window; dismissing it stops it from outliving the view on
        // rotation.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
