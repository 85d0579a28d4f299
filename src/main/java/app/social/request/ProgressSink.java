package app.social.request;

public final class ProgressSink extends ek.k_2 {
    public final ProgressRequestBody body;
    public long bytesWritten = 0;

    public ProgressSink(ProgressRequestBody progressRequestBody, ek.v_2 delegate) {
        super(delegate);
        this.body = progressRequestBody;
    }

    /**
     * Counts only after the delegate has accepted the bytes, then reports the running total.
     * Writes of 8192 and 100 report 8192, then 8292.
     */
    @Override
    public final void x(ek.f_2 source, long byteCount) {
        super.x(source, byteCount);
        this.bytesWritten += byteCount;
        ProgressRequestBody progressRequestBody = this.body;
        progressRequestBody.listener.onProgress(this.bytesWritten, progressRequestBody.contentLength());
    }
}
