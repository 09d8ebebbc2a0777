/*
 * Callback for an activity result, given its request code and result intent.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultListener {
    boolean onResult(int requestCode, Intent data);
}
