/*
 * Receives the restore info, a Uri and a result code when a restore completes.
 */
package unnamed;

import android.net.Uri;

import com.dortatra.wcl.api.backup.RestoreInfo;

public interface RestoreCallback {
	void onRestoreCompleted(@NonNullParam RestoreInfo item, @NonNullParam Uri uri, int code);
}
