/*
 * One object acts as the click listener and as both callbacks of the request it sends, so the
 * reply knows which row it concerns without extra state. The row is looked up again when the reply
 * comes, because the list may have shifted while the request was in flight.
 */
package app.listener;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.BlacklistAdapter;
import app.model.BlockedUser;
import app.ui.ParamsRequest2;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * The "unblock" button of a blocked-users row: sends blacklist.remove for item and, once the
 * server agrees, asks the adapter's callback to drop the row. It also receives that request's
 * reply and error.
 */
public final class UnblockListener implements View.OnClickListener, Response.Listener, Response.ErrorListener {
    public final int mode;
    public final BlacklistAdapter adapter;
    public final BlockedUser item;

    public UnblockListener(int mode, BlacklistAdapter adapter, BlockedUser item) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // An offline tap sends nothing and only shows a toast.
        if (App.getInstance().isConnected()) {
            // Request type 12 has no case of its own in ParamsRequest2, so it sends this item's
            // profileId from the default case.
            ParamsRequest2 request = new ParamsRequest2(this, "https://service.example/api/v2/method/blacklist.remove",
                    this, this, 12);
            App.getInstance().addToRequestQueue(request);
        } else {
            Toast.makeText(adapter.activity, adapter.activity.getText(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        try {
            // A reply with error true leaves the row in place without telling the user.
            if (!((JSONObject) response).getBoolean("error")) {
                // indexOf gives -1 when the row is already gone, so nothing is removed twice.
                int position = adapter.items.indexOf(item);
                if (position >= 0) {
                    adapter.callback.removeItem(position);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network failures are only logged, and the row stays.
        Log.e("Unblock", error.toString());
    }
}
