/*
 * Loads the current profile values from the launching intent, shows them in the form and, on save,
 * reads the form back into the same fields before sending. The request is built with this
 * fragment, and its reply comes back to onResponse or onErrorResponse here. Only a reply with
 * error false updates App's stored name, sets RESULT_OK with every field and closes the screen.
 * Any failure only hides the progress dialog and shows a toast, keeping the screen open for
 * another try.
 */
package braterix.social.finixapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import app.ui.DateSetListener;
import app.ui.ParamsRequest;
import braterix.social.finixapp.app.App;

/**
 * Edits the signed-in user's profile: name, location, links, bio, sex and birth date (the extras
 * carry the current values). Saving sends account.saveSettings and returns the saved values to
 * the profile screen under the same keys.
 */
public class AccountSettingsFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * getStringExtra gives null for a missing key, so after onCreate these may be null rather than
     * empty.
     */
    public String fullname = "", location = "", facebookPage = "", instagramPage = "", bio = "";
    /**
     * sex 1 and 2 map to the male and female buttons, and 0 checks neither. month is zero-based,
     * so the label adds 1.
     */
    public int sex = 0, year = 0, month = 0, day = 0;

    public EditText fullnameEdit, locationEdit, facebookPageEdit, instagramPageEdit, bioEdit;
    public RadioButton maleButton, femaleButton;
    public Button birthDateButton;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the fragment is retained, onCreate and the extras read run only once, and edited
        // values survive configuration changes.
        setRetainInstance(true);
        Intent intent = getActivity().getIntent();
        fullname = intent.getStringExtra("fullname");
        location = intent.getStringExtra("location");
        facebookPage = intent.getStringExtra("facebookPage");
        instagramPage = intent.getStringExtra("instagramPage");
        bio = intent.getStringExtra("bio");
        sex = intent.getIntExtra("sex", 0);
        year = intent.getIntExtra("year", 0);
        month = intent.getIntExtra("month", 0);
        day = intent.getIntExtra("day", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_settings, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(false);
        fullnameEdit = view.findViewById(R.id.fullname);
        locationEdit = view.findViewById(R.id.location);
        facebookPageEdit = view.findViewById(R.id.facebookPage);
        instagramPageEdit = view.findViewById(R.id.instagramPage);
        bioEdit = view.findViewById(R.id.bio);
        maleButton = view.findViewById(R.id.male);
        femaleButton = view.findViewById(R.id.female);
        birthDateButton = view.findViewById(R.id.birthDateButton);

        fullnameEdit.setText(fullname);
        locationEdit.setText(location);
        facebookPageEdit.setText(facebookPage);
        instagramPageEdit.setText(instagramPage);
        bioEdit.setText(bio);
        maleButton.setChecked(sex == 1);
        femaleButton.setChecked(sex == 2);
        // year 0 means no birth date, so the button keeps its layout text. For example, day 5,
        // month 2 and year 1990 show as 5/3/1990.
        if (year != 0) {
            birthDateButton.setText(getString(R.string.action_select_birth) + ": " + day + "/" + (month + 1) + "/" + year);
        }
        // The picker opens on the stored date, or on year 2000 and day 1 when none is set. month
        // passes through unchanged because DatePickerDialog months are zero-based too.
        birthDateButton.setOnClickListener(v -> new DatePickerDialog(getActivity(), new DateSetListener(this, 0),
                year != 0 ? year : 2000, month, day != 0 ? day : 1).show());
        view.findViewById(R.id.saveButton).setOnClickListener(v -> saveSettings());
        return view;
    }

    public void saveSettings() {
        // The form values are copied into the fields before the connection check, so they stay
        // updated even when nothing is sent.
        fullname = fullnameEdit.getText().toString().trim();
        location = locationEdit.getText().toString().trim();
        facebookPage = facebookPageEdit.getText().toString().trim();
        instagramPage = instagramPageEdit.getText().toString().trim();
        bio = bioEdit.getText().toString().trim();
        // Male is tested first, and neither button checked gives 0.
        sex = maleButton.isChecked() ? 1 : femaleButton.isChecked() ? 2 : 0;
        if (!App.getInstance().isConnected()) {
            Toast.makeText(getActivity(), getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        // This fragment is passed as both listeners, so the replies land in onResponse and
        // onErrorResponse below.
        ParamsRequest request = new ParamsRequest(this, "https://api.example/api/v2/method/account.saveSettings", this, this, 0);
        App.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        // A missing error key counts as an error, because optBoolean defaults to true here.
        if (response.optBoolean("error", true)) {
            Toast.makeText(getActivity(), getText(R.string.error_data_loading), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the name is stored in App and saved. The other values reach the caller only through
        // the result extras.
        App.getInstance().fullname = fullname;
        App.getInstance().saveData();
        Intent result = new Intent();
        result.putExtra("fullname", fullname);
        result.putExtra("location", location);
        result.putExtra("facebookPage", facebookPage);
        result.putExtra("instagramPage", instagramPage);
        result.putExtra("bio", bio);
        result.putExtra("sex", sex);
        result.putExtra("year", year);
        result.putExtra("month", month);
        result.putExtra("day", day);
        // The extras use the same keys as the launch intent, so the caller can read them the same
        // way.
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        Toast.makeText(getActivity(), getText(R.string.error_data_loading), Toast.LENGTH_SHORT).show();
    }
}
