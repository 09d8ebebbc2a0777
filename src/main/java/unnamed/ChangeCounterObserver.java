/*
 * A content observer with no handler that increments the shared global version counter on every
 * change notification.
 */
package unnamed;

import android.database.ContentObserver;

public final class ChangeCounterObserver extends ContentObserver {
	public ChangeCounterObserver() {
		super(null);
	}

	@Override
	public final void onChange(boolean selfChange) {
		ConfigurationFlags.globalVersion.incrementAndGet();
	}
}
