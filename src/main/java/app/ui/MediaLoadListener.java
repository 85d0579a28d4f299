/*
 * Receives the server reply for the media viewer and turns each entry of the "items" array into a
 * Media with its "imgUrl" and type 0, added to the activity's list. Whether the reply parses,
 * fails to parse or is a network error, the activity's adapter is notified so the viewer redraws.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import braterix.social.finixapp.MediaViewerActivity;

import app.model.Media;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaLoadListener implements Response.Listener, Response.ErrorListener
{
    public final MediaViewerActivity activity;

    public MediaLoadListener(MediaViewerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response)
    {
        JSONObject object = (JSONObject) response;
        try
        {
            boolean error = object.getBoolean("error");
            if (!error)
            {
                // Entries are appended after any earlier ones. If a JSON error occurs partway, the
                // items already added stay in the list.
                if (object.has("items"))
                {
                    JSONArray array = object.getJSONArray("items");
                    if (array.length() > 0)
                    {
                        for (int i = 0; i < array.length(); ++i)
                        {
                            JSONObject item = (JSONObject) array.get(i);
                            Media media = new Media();
                            media.imageUrl = item.getString("imgUrl");
                            media.type = 0;
                            activity.items.add(media);
                        }
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        finally
        {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        activity.adapter.notifyDataSetChanged();
    }
}
