package app.ui;

import app.social.request.ProgressListener;
import app.social.request.ProgressRequestBody;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class RequestEncodeInterceptor implements Interceptor {
    public final ProgressListener encoder;

    public RequestEncodeInterceptor(MediaUploadHandler mediaUploadHandler) {
        this.encoder = mediaUploadHandler;
    }

    @Override
    public final Response a(RealInterceptorChain realInterceptorChain) {
        Request request = realInterceptorChain.f;
        if (request.e == null) {
            return realInterceptorChain.b(request);
        }
        Request.Builder builder = request.a();
        ProgressListener progressListener = this.encoder;
        RequestBody body = request.e;
        // Wrap the body so the upload progress is reported to the listener
        ProgressRequestBody progressBody = new ProgressRequestBody(body, progressListener);
        builder.d(request.c, progressBody);
        return realInterceptorChain.b(builder.b());
    }
}
