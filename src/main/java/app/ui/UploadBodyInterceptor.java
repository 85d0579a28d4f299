/*
 * OkHttp interceptor that rebuilds each request with its body wrapped in a ProgressRequestBody
 * given the stored listener, keeping the original method; requests without a body pass through
 * unchanged.
 */
package app.ui;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import app.social.request.ProgressListener;
import app.social.request.ProgressRequestBody;

public final class UploadBodyInterceptor implements Interceptor {

    public final ProgressListener bodyWrapper;

    /**
     * The NewItemCallbacks passed in is kept as a ProgressListener.
     */
    public UploadBodyInterceptor(NewItemCallbacks listener) {

        this.bodyWrapper = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        if (request.body() == null) return chain.proceed(request);

        Request.Builder interceptedRequest = request.newBuilder();
        interceptedRequest.method(request.method(), new ProgressRequestBody(request.body(), this.bodyWrapper));

        return chain.proceed(interceptedRequest.build());
    }
}
