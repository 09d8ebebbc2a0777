/*
 * Callback taking a non-null Intent result and a boolean flag.
 */
package unnamed;

import android.content.Intent;

import androidx.annotation.NonNull;

public interface IntentResultCallback2 {
  void onIntentResult(@NonNull Intent intent, boolean flag);
}
