/*
 * Collects a support request and submits it. onCreateView wires the three inputs, the send button
 * and a progress dialog that cannot be cancelled. send trims the inputs into the email, subject
 * and detailText fields and requires email and text. It then shows the dialog and queues a
 * ParamsRequest2 with this fragment as the listener for both outcomes. Both reply handlers hide
 * the dialog. Only a reply whose "error" is false closes the activity; anything else shows the
 * loading error.
 */
package braterix.social.finixapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.Constants;
import app.ui.ParamsRequest2;
import braterix.social.finixapp.app.App;

/**
 * The contact form of the settings screen: email, subject and text go to support.sendTicket
 * (ParamsRequest2 type 10); the screen closes once the server took the message.
 */
public class SupportFragment extends Fragment implements Constants, Response.Listener, Response.ErrorListener {

    /**
     * Trimmed copies of the inputs, refreshed on each send. They start empty.
     */
    public String email = "", subject = "", detailText = "";
    public EditText emailInput, subjectInput, detailInput;
    public Button sendButton;
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);
        emailInput = view.findViewById(R.id.email);
        subjectInput = view.findViewById(R.id.subject);
        detailInput = view.findViewById(R.id.detail);
        sendButton = view.findViewById(R.id.sendButton);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        // The user can't dismiss it while a request is pending. Only onResponse and
        // onErrorResponse close it, and that needs the fragment still added.
        progressDialog.setCancelable(false);
        sendButton.setOnClickListener(v -> send());
        return view;
    }

    public void send() {
        email = emailInput.getText().toString().trim();
        subject = subjectInput.getText().toString().trim();
        detailText = detailInput.getText().toString().trim();
        // Subject may be empty. The first empty required field gets the error and stops the send,
        // so with both empty only the email field is marked.
        if (email.length() == 0) {
            emailInput.setError(getString(R.string.error_field_empty));
            return;
        }
        if (detailText.length() == 0) {
            detailInput.setError(getString(R.string.error_field_empty));
            return;
        }
        progressDialog.show();
        App.getInstance().addToRequestQueue(new ParamsRequest2(this, "https://backend.example/api/v2/method/support.sendTicket",
                this, this, 10));
    }

    @Override
    public void onResponse(Object response) {
        // A reply that arrives after the fragment left its activity is dropped, since
        // getActivity() would then give no activity to toast on or finish.
        if (!isAdded()) {
            return;
        }
        progressDialog.dismiss();
        try {
            // getBoolean throws when "error" is absent or is not a boolean. That case lands in the
            // catch and falls through to the error toast, just like an error reply.
            if (!((JSONObject) response).getBoolean("error")) {
                Toast.makeText(getActivity(), R.string.msg_ticket_sent, Toast.LENGTH_SHORT).show();
                // Returning here keeps the error toast below from showing after a success.
                getActivity().finish();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toast.makeText(getActivity(), R.string.error_data_loading, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The same guard as onResponse: a failed request is ignored once the fragment has left.
        if (isAdded()) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), R.string.error_data_loading, Toast.LENGTH_SHORT).show();
        }
    }
}
