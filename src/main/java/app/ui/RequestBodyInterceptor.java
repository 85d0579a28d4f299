/*
 * Intercepts each OkHttp call and wraps a present request body in a ProgressRequestBody tied to
 * the given listener. The same method and other request fields are kept, and bodiless requests
 * pass through unchanged.
 */
package app.ui;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import app.social.request.ProgressListener;
import app.social.request.ProgressRequestBody;

public final class RequestBodyInterceptor implements Interceptor {
    public final ProgressListener tokenProvider;

    public RequestBodyInterceptor(ProgressListener tokenProvider) {
        super();
        this.tokenProvider = tokenProvider;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Requests with no body, such as typical GETs, have nothing to wrap.
        if (originalRequest.body() == null) {
            return chain.proceed(originalRequest);
        }

        Request.Builder builder = originalRequest.newBuilder();

        RequestBody originalRequestBody = originalRequest.body();
        ProgressRequestBody progressRequestBody =
                new ProgressRequestBody(originalRequestBody, tokenProvider);
        // Keeps the original HTTP method while swapping only the body for the wrapper.
        builder.method(originalRequest.method(), progressRequestBody);
        return chain.proceed(builder.build());
    }
}
