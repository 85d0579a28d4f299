/*
 * Drives paging for the dialogs list. Scrolling to the bottom of the nested scroll view starts the
 * next load, and the same object receives the server's JSON reply, turning each entry of "chats"
 * into a Chat added to the fragment's items. It reads and writes the fragment's loading, hasMore,
 * loadedCount, messageCreateAt and items fields. On every reply path it leaves redrawing to
 * updateView, provided the fragment is still attached.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.Chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DialogsScrollListener implements NestedScrollView.OnScrollChangeListener, Response.Listener, Response.ErrorListener
{
    public final DialogsFragment owner;

    public DialogsScrollListener(DialogsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        // The bottom is reached when scrollY equals the content height minus the viewport height.
        // For example, 2400 px of content in an 800 px view fires at scrollY 1600.
        int viewHeight = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();
        if (scrollY == viewHeight && !owner.loading && owner.hasMore)
        {
            SwipeRefreshLayout refreshLayout = owner.refreshLayout;
            // Skipping while a refresh already runs keeps a pull-to-refresh and a scroll load from
            // overlapping. Setting loading before the request makes later scroll events ignore the
            // bottom.
            if (!refreshLayout.isRefreshing())
            {
                refreshLayout.setRefreshing(true);
                owner.loading = true;
                owner.loadDialogs();
            }
        }
    }

    @Override
    public void onResponse(Object response)
    {
        JSONObject object = (JSONObject) response;

        // Replies that arrive after the fragment has been detached are only logged, so its views
        // and list are left untouched.
        if (owner.isAdded() && owner.getActivity() != null)
        {
            try
            {
                // Resetting first means an error reply, or one without "chats", counts as an empty
                // page.
                owner.loadedCount = 0;

                // loading is true for a scroll page, which appends to the list, and false for a
                // fresh load, which clears the list before adding.
                if (!owner.loading)
                    owner.items.clear();

                boolean error = object.getBoolean("error");
                if (!error)
                {
                    owner.messageCreateAt = object.getInt("messageCreateAt");
                    if (object.has("chats"))
                    {
                        JSONArray array = object.getJSONArray("chats");
                        owner.loadedCount = array.length();
                        if (owner.loadedCount > 0)
                        {
                            for (int i = 0; i < array.length(); ++i)
                            {
                                JSONObject item = (JSONObject) array.get(i);
                                Chat chat = new Chat(item);
                                owner.items.add(chat);
                            }
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                owner.updateView();
                e.printStackTrace();
            }
            finally
            {
                owner.updateView();
            }
        }
        else
            Log.e("ERROR", "DialogsFragment Not Added to Activity");
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        if (owner.isAdded() && owner.getActivity() != null)
            owner.updateView();
        else
            Log.e("ERROR", "DialogsFragment Not Added to Activity");
    }
}
