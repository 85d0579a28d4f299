package app.ui;

import app.social.request.ProgressListener;
import app.social.request.ProgressRequestBody;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * OkHttp interceptor that reports upload progress to the ChatResponseHandler passed in.
 */
public final class RequestCompressInterceptor implements Interceptor {
    public final ProgressListener encoder;

    public RequestCompressInterceptor(ChatResponseHandler chatResponseHandler) {
        this.encoder = chatResponseHandler;
    }

    @Override
    public final Response a(RealInterceptorChain realInterceptorChain) {
        Request request = realInterceptorChain.f;
        // A request without a body has nothing to measure and is passed on unchanged.
        if (request.e == null) {
            return realInterceptorChain.b(request);
        }
        Request.Builder builder = request.a();
        ProgressListener progressListener = this.encoder;
        RequestBody body = request.e;
        // Wrap the body so the upload progress is reported to the listener
        ProgressRequestBody progressBody = new ProgressRequestBody(body, progressListener);
        // Only the body is replaced; the request is then rebuilt and passed down the chain.
        builder.d(request.c, progressBody);
        return realInterceptorChain.b(builder.b());
    }
}
