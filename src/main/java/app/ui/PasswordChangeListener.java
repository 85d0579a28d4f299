/*
 * Handles the server reply to a password change or login creation from ChangePasswordFragment. It
 * shows a toast chosen from the reply and closes the activity on success. On every reply, parse
 * failure or network error it clears the fragment's submitting flag and hides its progress dialog,
 * so the form can be sent again.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.widget.Toast;

import braterix.social.finixapp.ChangePasswordFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;


import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordChangeListener implements Response.Listener, Response.ErrorListener
{
    public final ChangePasswordFragment fragment;

    public PasswordChangeListener(ChangePasswordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response)
    {
        JSONObject object = (JSONObject) response;

        try
        {
            // A reply without "error" shows no toast and only resets the form state.
            if (object.has("error"))
            {
                boolean error = object.getBoolean("error");
                if (!error)
                {
                    Toast toast;
                    // A nonzero loginCreateMode marks this submission as creating a login. It is
                    // reset to 0, so later submissions count as plain password changes.
                    if (App.getInstance().loginCreateMode != 0)
                    {
                        App.getInstance().loginCreateMode = 0;
                        toast = Toast.makeText(fragment.getActivity(), fragment.getText(R.string.label_login_create_success), Toast.LENGTH_SHORT);
                    }
                    else
                        toast = Toast.makeText(fragment.getActivity(), fragment.getText(R.string.msg_password_changed), Toast.LENGTH_SHORT);
                    toast.show();
                    fragment.getActivity().finish();
                }
                else
                {
                    Toast toast;
                    // error_type 0 shows the login-creation error and any other type shows the
                    // password error. A reply without a type is taken to mean the old password was
                    // wrong.
                    if (object.has("error_type"))
                    {
                        int type = object.getInt("error_type");
                        if (type == 0)
                            toast = Toast.makeText(fragment.getActivity(), fragment.getText(R.string.label_login_create_error), Toast.LENGTH_SHORT);
                        else
                            toast = Toast.makeText(fragment.getActivity(), fragment.getText(R.string.error_password), Toast.LENGTH_SHORT);
                    }
                    else
                        toast = Toast.makeText(fragment.getActivity(), fragment.getText(R.string.label_password_old_error), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Running this in finally also covers the JSON error path.
            fragment.submitting = false;
            fragment.hideProgressDialog();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        fragment.submitting = false;
        fragment.hideProgressDialog();
    }
}
