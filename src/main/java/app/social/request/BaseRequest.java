/*
 * Shared base for the app's requests: it decodes the raw HTTP reply into a JSONObject and passes
 * it to one success listener. Volley calls parseNetworkResponse first and then hands a successful
 * result to deliverResponse; failures go to the error listener given to the super constructor.
 */
package app.social.request;

import java.io.UnsupportedEncodingException;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest extends Request<JSONObject> {
    public final Response.Listener responseListener;

    public BaseRequest(int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseListener = responseListener;
    }

    @Override
    public final void deliverResponse(JSONObject result) {
        JSONObject response = (JSONObject) result;
        this.responseListener.onResponse(response);
    }

    @Override
    public final Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // The charset comes from the Content-Type header, and the cache entry comes from the
            // reply headers, so Volley can cache the parsed object.
            return Response.success(new JSONObject(new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers))), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            // A body that cannot be decoded, or is not a JSON object, becomes a ParseError, so the
            // error listener runs instead of responseListener.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
