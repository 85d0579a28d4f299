/*
 * An OkHttp interceptor that wraps each request body in a ProgressRequestBody, so the given
 * ProgressListener can be told how the upload is going. Requests without a body pass through
 * unchanged.
 */
package app.ui;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.social.request.ProgressListener;
import app.social.request.ProgressRequestBody;

public final class ProgressInterceptor implements Interceptor {

    public final ProgressListener progressListener;

    public ProgressInterceptor(ProgressListener callback) {
        this.progressListener = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // A request without a body has nothing to measure, so it goes on as it is.
        if (originalRequest.body() == null) {
            return chain.proceed(originalRequest);
        }
        // Only the body is replaced; the method, URL and headers are kept from the original
        // request.
        Request progressRequest = originalRequest.newBuilder()
                .method(originalRequest.method(),
                        new ProgressRequestBody(originalRequest.body(), progressListener))
                .build();
        return chain.proceed(progressRequest);
    }
}
