/*
 * Worker-thread callbacks for a connection being made and for chatbot categories arriving together
 * with the total chatbot count.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface ItemsListener {

	@WorkerThread
	void onConnected();

	@WorkerThread
	void onItemsReceived(
			@NonNull List<ChatbotCategory> chatbotCategories, int totalNumberOfChatbots);

}
