/*
 * Declares three callbacks: dismissing, launching an intent for a result, and cancelling.
 */
package unnamed;

import android.content.Intent;

public interface ScreenActions {
    void onDismiss2();

    void launchForResult(Intent intent, int requestCode);

    void onCancel();
}
