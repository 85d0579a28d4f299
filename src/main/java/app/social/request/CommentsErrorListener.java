/*
 * Handles a failed comment load by logging the error and then refreshing the adapter, so the list
 * redraws with the items it already holds.
 */
package app.social.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FeedAdapter;

public final class CommentsErrorListener implements Response.ErrorListener {
    public final int type;
    public final FeedAdapter adapter;

    public CommentsErrorListener(FeedAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        int type = this.type;
        RecyclerView.Adapter adapter = this.adapter;
        // Every type value, 0 or any other, runs the same steps, so the type passed to the
        // constructor does not change the outcome here. A null adapter only skips the refresh.
        switch (type) {
            case 0:
                Log.e("getItemComments error", error.toString());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                Log.e("getItemComments error", error.toString());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
