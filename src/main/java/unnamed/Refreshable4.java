package unnamed;

import androidx.annotation.WorkerThread;

public interface Refreshable4 {

	/**
	 * Refreshes the data in the background.
	 */
	@WorkerThread
	void refreshInBackground();
}
