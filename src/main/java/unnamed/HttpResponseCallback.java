/*
 * Worker-thread callback receiving a request's URL, status code, error, body bytes and headers.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import java.util.List;
import java.util.Map;

@WorkerThread
public interface HttpResponseCallback {

	void onResponse(String url, int responseCode, Throwable error, byte[] data, Map<String, List<String>> responseHeaders);
}
