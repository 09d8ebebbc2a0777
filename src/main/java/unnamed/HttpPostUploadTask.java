/*
 * Runs one gzip-compressed HTTP POST on a worker thread and reports the outcome through the
 * service's scheduler. It opens a connection via the service and adds the caller's headers. If a
 * body is present, it compresses and streams it, then reads the status, response headers and body.
 * The connection is disconnected when it was opened, and an UploadResult with the callback is
 * posted in each outcome: success, IOException, or any other Throwable.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

@WorkerThread
public final class HttpPostUploadTask implements Runnable {

    public final NetworkFetcher service;
    public final String appId;
    public final URL url;
    public final byte[] body;
    public final UploadCallback callback;
    public final Map<String, String> headers;

    public HttpPostUploadTask(NetworkFetcher service, String appId, URL url, byte[] body, Map headers, UploadCallback callback) {
        this.service = service;
        // The appId is checked before any field is assigned, so a rejected id leaves no task
        // built.
        Preconditions2.checkNotEmpty(appId);

        this.url = url;
        this.body = body;
        this.callback = callback;
        this.appId = appId;
        this.headers = headers;
    }

    @Override
    public final void run() {
        // The service checks the thread before any network work starts.
        this.service.checkOnWorkerThread();
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        // Stays null when the failure comes before the headers are read, and that null goes into
        // the failure result.
        Map<String, List<String>> responseHeaders = null;
        // Stays 0 if the request fails before a status arrives, so a failed result then reports
        // code 0.
        int responseCode = 0;
        byte[] responseBody;

        try {
            connection = this.service.openConnection(this.url);
            // Headers are optional; a null map adds no request properties.
            if (this.headers != null) {
                for (Map.Entry<String, String> header : this.headers.entrySet()) {
                    connection.addRequestProperty(header.getKey(), header.getValue());
                }
            }

            // A null body skips the whole output section, so only the response is read.
            if (this.body != null) {
                byte[] compressedBody = this.service.utils().gzip(this.body);
                this.service.logger().verbose.logWithValue("Uploading data. size", compressedBody.length);
                connection.setDoOutput(true);
                connection.addRequestProperty("Content-Encoding", "gzip");
                // The declared length is the compressed size. For example, 10,000 bytes that gzip
                // to 1,200 are sent as exactly 1,200 bytes, and this must be set before connect.
                connection.setFixedLengthStreamingMode(compressedBody.length);
                connection.connect();
                outputStream = connection.getOutputStream();
                outputStream.write(compressedBody);
                outputStream.close();
                // already closed, nothing left to close on failure
                outputStream = null;
            }

            responseCode = connection.getResponseCode();
            responseHeaders = connection.getHeaderFields();
            // If reading the body throws, the code and headers read just before are still carried
            // into the failure result.
            responseBody = NetworkFetcher.readResponseBytes(connection);
        } catch (IOException ioException) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeException) {
                    this.service.logger().error.logWithValues("Error closing HTTP compressed POST connection output stream. appId", MeasurementLogger.wrapAppId(this.appId), closeException);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // An IOException result carries the exception and no body. The return keeps the
            // success path from posting a second result.
            this.service.scheduler().post(new UploadResult(this.appId, this.callback, responseCode, ioException, null, responseHeaders, null));
            return;
        } catch (Throwable throwable) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeException) {
                    this.service.logger().error.logWithValues("Error closing HTTP compressed POST connection output stream. appId", MeasurementLogger.wrapAppId(this.appId), closeException);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Any other Throwable still posts a result, with no exception or body, before it is
            // rethrown to the caller of run.
            this.service.scheduler().post(new UploadResult(this.appId, this.callback, responseCode, null, null, responseHeaders, null));
            throw throwable;
        }

        // Success path: the streams are done, so the connection is released before the result
        // holding the response body is posted.
        connection.disconnect();
        this.service.scheduler().post(new UploadResult(this.appId, this.callback, responseCode, null, responseBody, responseHeaders, null));
    }

}
