/*
 * Wraps an OkHttp request body so that writing it reports progress. The content type and length
 * pass through from the wrapped body, and writeTo routes the bytes through a ProgressSink that
 * notifies the listener after each chunk.
 */
package app.social.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

public final class ProgressRequestBody extends RequestBody {
    public final RequestBody body;
    public final ProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.body = requestBody;
        this.listener = progressListener;
    }

    @Override
    public final long contentLength() {
        try {
            return this.body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            // A length of -1 tells OkHttp the length is unknown, and the listener then receives -1
            // as the total.
            return -1L;
        }
    }

    @Override
    public final MediaType contentType() {
        return this.body.contentType();
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new ProgressSink(this, sink));
        this.body.writeTo(bufferedSink);
        // Flushing pushes out bytes still held in the Okio buffer, so the final chunk reaches the
        // sink and is reported.
        bufferedSink.flush();
    }
}
