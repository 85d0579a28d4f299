/*
 * Turns a comments reply into Comment objects appended to a caller-supplied list, then refreshes
 * the adapter. The type chosen at construction picks the reply shape: 0 reads a single comment,
 * and any other value reads a page of comments. onResponse only casts the result and calls
 * parseComments. The refresh in finally runs whether parsing added items, added none or failed.
 */
package app.social.request;

import com.android.volley.Response;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FeedAdapter;
import app.model.Comment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentsListener implements Response.Listener {
    public final int type;
    public final ArrayList items;
    public final FeedAdapter adapter;

    public CommentsListener(ArrayList items, FeedAdapter adapter, int type) {
        this.type = type;
        this.items = items;
        this.adapter = adapter;
    }

    public final void parseComments(JSONObject response) {
        int type = this.type;
        ArrayList items = this.items;
        RecyclerView.Adapter adapter = this.adapter;
        switch (type) {
            case 0:
                try {
                    // A reply with no error key, or a non-boolean one, throws JSONException:
                    // nothing is added, the stack trace is printed, and the finally block still
                    // logs and refreshes.
                    if (!response.getBoolean("error") && response.has("comment")) {
                        Comment comment = new Comment(response.getJSONObject("comment"));
                        items.add(comment);
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    Log.e("getItemComments", response.toString());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            default:
                try {
                    // Expects the array nested as comments.comments; if either level is missing,
                    // or the array is empty, the list is left unchanged.
                    if (!response.getBoolean("error") && response.has("comments")) {
                        JSONObject commentsObject = response.getJSONObject("comments");
                        if (commentsObject.has("comments")) {
                            JSONArray commentsArray = commentsObject.getJSONArray("comments");
                            if (commentsArray.length() > 0) {
                                // Added from the last entry to the first
                                for (int index = commentsArray.length() - 1; index > -1; index--) {
                                    JSONObject commentObject = (JSONObject) commentsArray.get(index);
                                    Comment comment2 = new Comment(commentObject);
                                    items.add(comment2);
                                }
                            }
                        }
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the response is logged here and then again by the finally
                    // block.
                    Log.e("getItemComments", response.toString());
                    return;
                } finally {
                    Log.e("getItemComments", response.toString());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
        }
    }

    @Override
    public final void onResponse(Object result) {
        switch (this.type) {
            case 0:
                parseComments((JSONObject) result);
                return;
            default:
                parseComments((JSONObject) result);
                return;
        }
    }
}
