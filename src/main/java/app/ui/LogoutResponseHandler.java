/*
 * Receives the reply to a logout request for the settings screen reached through
 * holder.fragment.fragment. Every JSON reply hides the loading indicator, calls App.logout and
 * starts AppActivity as a new task with the old one cleared. A network error only hides the
 * indicator.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.content.Intent;
import android.util.Log;

import braterix.social.finixapp.AppActivity;
import braterix.social.finixapp.app.App;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogoutResponseHandler implements Response.Listener, Response.ErrorListener {
  public final LogOutDialogListener holder;

  public LogoutResponseHandler (final LogOutDialogListener holder) {
    this.holder = holder;
  }

  @Override
  public final void onResponse (Object response) {
    JSONObject object = (JSONObject) response;
    LogOutDialogListener v = this.holder;
    try {
      if (object.getBoolean("error") == false) {
        Log.d("Logout", "Logout success");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } finally {
      SettingsFragment setting = v.fragment.fragment;
      setting.loadingShown = false;
      setting.hideLoading();
      App.getInstance().logout();
      LogoutHelper dialog = v.fragment;
      Intent in = new Intent(dialog.fragment.getActivity(), AppActivity.class);
      in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      dialog.fragment.startActivity(in);
    }
  }

  @Override
  public final void onErrorResponse (final VolleyError error) {
    SettingsFragment setting = this.holder.fragment.fragment;
    setting.loadingShown = false;
    setting.hideLoading();
  }
}
