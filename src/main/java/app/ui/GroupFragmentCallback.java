/*
 * One object is made per request role and told apart by kind. Volley replies pass through
 * onResponse(Object) and its switch, and Volley errors go through onErrorResponse whatever the
 * kind. The upload's OkHttp replies use the Call-based methods, which move back to the main thread
 * first. Every path writes into the fragment's shared fields and ends in updateView.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.model.Group;
import app.model.Post;
import okhttp3.Call;
import okhttp3.Callback;

/**
 * The group page's request listeners: kind 0/1 group.get reply/error, 2/3 group.getWall, 7/8
 * group.follow; kind 9 is the OkHttp callback of the group photo upload.
 */
public final class GroupFragmentCallback implements Response.Listener, Response.ErrorListener, Callback {
    public final GroupFragment fragment;
    public final int kind;

    public GroupFragmentCallback(GroupFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        GroupFragment fragment = this.fragment;
        // Late replies for a detached fragment are dropped, since updateView and the toast need
        // the activity.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            Log.e("ERROR", "GroupFragment Not Added to Activity");
            return;
        }
        try {
            switch (kind) {
                case 0:
                    // The header is drawn first and then the first wall page is requested; loaded
                    // is set before loadPosts so that scroll paging is allowed afterwards.
                    if (!response.getBoolean("error")) {
                        fragment.group = new Group(response);
                        fragment.loaded = true;
                        fragment.updateView();
                        fragment.loadPosts();
                    } else {
                        fragment.showError();
                        fragment.updateView();
                    }
                    break;
                case 2:
                    // A page fetched while loading is set is appended; any other reply replaces
                    // the list.
                    if (!fragment.loading) {
                        fragment.items.clear();
                    }
                    // Reset before parsing so that an error reply leaves hasMore false and stops
                    // paging.
                    fragment.loadedCount = 0;
                    if (!response.getBoolean("error")) {
                        fragment.itemId = response.getInt("itemId");
                        JSONArray items = response.getJSONArray("items");
                        fragment.loadedCount = items.length();
                        for (int i = 0; i < items.length(); i++) {
                            fragment.items.add(new Post(items.getJSONObject(i)));
                        }
                    }
                    // A full page of 20 means more may follow: 20 posts set hasMore true, 13 set
                    // it false.
                    fragment.hasMore = fragment.loadedCount == 20;
                    // Cleared on every wall reply so the next bottom scroll can fetch again.
                    fragment.loading = false;
                    fragment.updateView();
                    break;
                default:
                    // Replies other than kinds 0 and 2 land here. Only follow and followersCount
                    // are read, and the dialog shown for the request is closed.
                    if (fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.dismiss();
                    }
                    if (!response.getBoolean("error")) {
                        fragment.group.follow = response.getBoolean("follow");
                        fragment.group.followersCount = response.getInt("followersCount");
                    }
                    fragment.updateView();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply still clears loading and redraws, so the page is never left stuck
            // in its loading state.
            fragment.loading = false;
            fragment.updateView();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GroupFragment fragment = this.fragment;
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        if (fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        // Shared by every kind; clearing loading lets a failed page fetch be retried by scrolling
        // again.
        fragment.loading = false;
        fragment.showError();
        fragment.updateView();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Runs on an OkHttp worker thread; with no activity there is no UI to update.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> onErrorResponse(new VolleyError(e)));
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) throws IOException {
        // The body is read here, off the main thread, before switching threads, because it can be
        // read only once.
        String body = response.body().string();
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }
            try {
                JSONObject json = new JSONObject(body);
                if (!json.getBoolean("error")) {
                    // optString keeps the current photo URL when the reply has no imgUrl.
                    fragment.group.photoUrl = json.optString("imgUrl", fragment.group.photoUrl);
                }
            } catch (JSONException e) {
                // An unparseable reply is logged with its body; the dialog is already gone and the
                // page still redraws.
                Log.e("Group", "upload reply: " + body);
            }
            fragment.updateView();
        });
    }
}
