/*
 * OkHttp interceptor that wraps each outgoing request body in a ProgressRequestBody, so the
 * ProgressListener given at construction receives upload progress. Requests without a body pass
 * through unchanged.
 */
package app.ui;

import java.io.IOException;

import app.social.request.ProgressListener;
import app.social.request.ProgressRequestBody;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class RequestEncodeInterceptor implements Interceptor {
    public final ProgressListener encoder;

    public RequestEncodeInterceptor(ProgressListener progressListener) {
        this.encoder = progressListener;
    }

    @Override
    public final Response intercept(Chain realInterceptorChain) throws IOException {
        Request request = realInterceptorChain.request();
        // With no body there is nothing to upload, so the original request continues without
        // wrapping.
        if (request.body() == null) {
            return realInterceptorChain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        ProgressListener progressListener = this.encoder;
        RequestBody body = request.body();
        // Wrap the body so the upload progress is reported to the listener
        ProgressRequestBody progressBody = new ProgressRequestBody(body, progressListener);
        // Reusing request.method() keeps the HTTP method; only the body changes, while the URL and
        // headers come over through newBuilder.
        builder.method(request.method(), progressBody);
        return realInterceptorChain.proceed(builder.build());
    }
}
