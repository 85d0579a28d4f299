/*
 * Handles the network replies and failures for a video call's data requests, writing the parsed
 * call fields straight into the activity's public fields. The mode given at construction decides
 * the path: a success in mode 0 fills the activity and then calls its static onCallDataLoaded, and
 * a success in any other mode is only logged. Both listener methods read the same mode, and a
 * failure in mode 1 also ends in onCallDataLoaded.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import braterix.social.finixapp.AgoraVideoCallActivity;
import braterix.social.finixapp.app.App;


import org.json.JSONException;
import org.json.JSONObject;

public final class AgoraCallCallback implements Response.Listener, Response.ErrorListener {
    public final int mode;
    public final AgoraVideoCallActivity activity;

    public AgoraCallCallback(AgoraVideoCallActivity agoraVideoCallActivity, int mode) {
        this.mode = mode;
        this.activity = agoraVideoCallActivity;
    }

    @Override
    public final void onResponse(Object obj) {
        // Both branches call handleResponse, which acts on the mode itself. The cast assumes the
        // request delivers a JSONObject; any other type throws ClassCastException.
        switch (mode) {
            case 0:
                handleResponse((JSONObject) obj);
                return;
            default:
                handleResponse((JSONObject) obj);
                return;
        }
    }

    // Mode 0 reads the call details into the activity; other modes only check a call status response.
    public final void handleResponse(JSONObject response) {
        int mode = this.mode;

        switch (mode) {
            case 0:
                AgoraVideoCallActivity agoraVideoCallActivity = activity;
                try {
                    // When "error" is true, no field is written and the activity keeps whatever it
                    // held before, yet the finally block still reports the data as loaded. A
                    // missing "error" key throws JSONException, which is caught below.
                    if (!response.getBoolean("error")) {
                        // Each of these keys is optional; an absent key leaves the activity's
                        // previous value in place.
                        if (response.has("token")) {
                            agoraVideoCallActivity.token = response.getString("token");
                        }
                        if (response.has("channel")) {
                            agoraVideoCallActivity.channel = response.getString("channel");
                        }
                        if (response.has("call_id")) {
                            agoraVideoCallActivity.callId = response.getLong("call_id");
                        }
                        if (response.has("call_status")) {
                            agoraVideoCallActivity.callStatus = response.getInt("call_status");
                        }
                        if (response.has("from_user_id")) {
                            agoraVideoCallActivity.fromUserId = response.getLong("from_user_id");
                        }
                        if (response.has("to_user_id")) {
                            agoraVideoCallActivity.toUserId = response.getLong("to_user_id");
                        }
                        // Show the other participant of the call.
                        if (agoraVideoCallActivity.toUserId != App.getInstance().accountId) {

                            // If the signed-in account is not the recipient, the recipient is the
                            // peer; for example, accountId 5 and to_user_id 9 take the to_user_*
                            // fields. These keys are read without a has() check, so a missing one
                            // throws JSONException, and a missing name leaves the photo already
                            // set.
                            agoraVideoCallActivity.peerPhotoUrl = response.getString("to_user_photo_url");
                            agoraVideoCallActivity.peerFullname = response.getString("to_user_fullname");
                        } else {
                            // toUserId may still be an older value if the response had no
                            // to_user_id, so the comparison above uses whatever the activity last
                            // held.
                            agoraVideoCallActivity.peerPhotoUrl = response.getString("from_user_photo_url");
                            agoraVideoCallActivity.peerFullname = response.getString("from_user_fullname");
                        }
                    }
                } catch (JSONException e) {



                    e.printStackTrace();
                } finally {


                    Log.e("agoraCall", "call response received");
                    // This runs in finally, so the activity is notified after error replies and
                    // parse failures too, and must cope with partly filled or stale fields.
                    AgoraVideoCallActivity.onCallDataLoaded(agoraVideoCallActivity);
                }
                return;
            default:
                try {

                    // The result is discarded; this branch only logs the whole response, and a
                    // JSONException for a missing "error" key is printed rather than passed on.
                    response.getBoolean("error");
                } catch (JSONException e) {



                    e.printStackTrace();
                } finally {


                    Log.e("agoraCallStatus", response.toString());
                }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error){
        int mode=this.mode;
                // Only a callback built with mode 1 notifies the activity on failure, so it can go
                // on without call data; every other mode only logs.
                switch (mode){
                    case 1:
                        Log.e("ERROR", "agoraCall");
                        AgoraVideoCallActivity.onCallDataLoaded(activity);
                        return;
                    default:
                        Log.e("ERROR", "agoraCallStatus");
                        return;
                }

        }
    }
