/*
 * Callback that receives the running byte count and the total length during uploads.
 */
package app.social.request;

public interface ProgressListener {
    void onProgress(long bytesWritten, long contentLength);
}
