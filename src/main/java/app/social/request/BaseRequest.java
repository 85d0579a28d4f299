package app.social.request;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest extends l6.l_2 {
    public final l6.o_2 responseListener;

    public BaseRequest(int method, String url, l6.o_2 responseListener, l6.n_2 errorListener) {
        super(method, url, errorListener);
        this.responseListener = responseListener;
    }

    /**
     * Passes the parsed object on to responseListener; this is the only success handling here.
     */
    @Override
    public final void b(Object result) {
        JSONObject response = (JSONObject) result;
        this.responseListener.h(response);
    }

    @Override
    public final l6.p_2 n(l6.j_2 networkResponse) {
        // Any decoding or JSON failure, including a body that is not a JSON object, comes back as
        // an error result instead of throwing.
        try {
            return new l6.p_2(new JSONObject(new String(networkResponse.a, w7.f_2.I0(networkResponse.b))), w7.f_2.H0(networkResponse));
        } catch (UnsupportedEncodingException e) {
            return new l6.p_2(new l6.i_2(e));
        } catch (JSONException e) {
            return new l6.p_2(new l6.i_2(e));
        }
    }
}
