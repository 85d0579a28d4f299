/*
 * Feeds each media.get page into MediaFragment while keeping items and the adapter's fragments in
 * the same order, one PlayerFragment per Post. A first page swaps in a fresh adapter. updateList
 * finishes every reply or error while the fragment is attached.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.PageFragmentAdapter;
import app.model.Post;

/**
 * Reply of media.get for MediaFragment. A first page (itemId 0) replaces the pages; each item
 * becomes a post in items and a PlayerFragment page. itemId takes the reply's next-page id.
 */
public final class MediaCallbacks implements Response.Listener, Response.ErrorListener {
    public final MediaFragment fragment;

    public MediaCallbacks(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        // A reply after the fragment is detached is dropped, since the child fragment manager and
        // pager need it attached.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        JSONObject json = (JSONObject) response;
        try {
            // A first page starts a new list on a new adapter, so no page of the old list stays.
            if (fragment.itemId == 0) {
                fragment.items.clear();
                fragment.adapter = new PageFragmentAdapter(fragment.getChildFragmentManager(), fragment.getLifecycle());
                fragment.viewPager.setAdapter(fragment.adapter);
            }
            // Starts at 0 so an error reply or parse failure counts as an empty page.
            fragment.loadedCount = 0;
            if (!json.getBoolean("error")) {
                // The cursor moves only on success; the next request continues from this id.
                fragment.itemId = json.getInt("itemId");
                if (json.has("items")) {
                    JSONArray array = json.getJSONArray("items");
                    fragment.loadedCount = array.length();
                    for (int i = 0; i < array.length(); i++) {
                        Post item = new Post(array.getJSONObject(i));
                        fragment.items.add(item);
                        // Appended in the same order as items, so pager page i plays items[i].
                        fragment.adapter.fragments.add(PlayerFragment.newInstance(item));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a JSONException, so the list always refreshes.
            fragment.updateList();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("media.get", error.toString());
        if (fragment.isAdded() && fragment.getActivity() != null) {
            fragment.updateList();
        }
    }
}
