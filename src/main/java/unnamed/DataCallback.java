/*
 * Worker-thread callback told when a request starts and when its data arrives, with the parsed
 * catalog if any, the raw bytes and whether they parsed.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

public interface DataCallback
{
	@WorkerThread void onStarted();
	@WorkerThread void onDataReceived(@Nullable ChatbotCatalog chatbotCatalogResult, byte[] responseData, boolean responseParsable);
}
