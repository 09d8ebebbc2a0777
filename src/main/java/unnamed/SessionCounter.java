/*
 * Tracks a session in shared preferences under three keys built from a name, with an interval that
 * must be positive. resetSession must run on a worker thread and starts a new session.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

public final class SessionCounter {

	public final String countKey;
	public final String valueKey;
	@VisibleField
	public final String startKey;
	public final long interval;
	public final PreferencesManager store;

	public SessionCounter(
			final PreferencesManager store,
			final String shared_name,
			final long interval,
			final SessionOptions options) {

		this.store = store;
		Preconditions2.checkNotEmpty(shared_name);
		Preconditions2.checkArgument(interval > 0L);
		// For the name "x", the keys are "x:start", "x:count" and "x:value".
		startKey = shared_name.concat(":start");
		countKey = shared_name.concat(":count");
		valueKey = shared_name.concat(":value");
		this.interval = interval;
	}

	@WorkerThread
	public final void resetSession() {
		store.checkOnWorkerThread();
		long timeStamp = store.getClock().currentTimeMillis();

		// Clear the count and value and save a new start time.
		SharedPreferences.Editor editor = store.getPreferences().edit();
		editor.remove(countKey);
		editor.remove(valueKey);
		editor.putLong(startKey, timeStamp);
		editor.apply();
	}

}
