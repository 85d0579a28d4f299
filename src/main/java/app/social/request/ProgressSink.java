/*
 * Counts the bytes passed to the wrapped sink and reports the running total, together with the
 * body's length, after each write.
 */
package app.social.request;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public final class ProgressSink extends ForwardingSink {
    public final ProgressRequestBody body;
    public long bytesWritten = 0;

    public ProgressSink(ProgressRequestBody progressRequestBody, Sink delegate) {
        super(delegate);
        this.body = progressRequestBody;
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // The count is updated only after the delegate write succeeds, so a failed write is never
        // reported. For example, chunks of 8192 and 1808 bytes report 8192 and then 10000.
        this.bytesWritten += byteCount;
        ProgressRequestBody progressRequestBody = this.body;
        progressRequestBody.listener.onProgress(this.bytesWritten, progressRequestBody.contentLength());
    }
}
