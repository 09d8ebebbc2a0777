/*
 * Callback receiving a non-null DialogOption, annotated to be called on the UI thread.
 */
package unnamed;

import androidx.annotation.UiThread;

public interface UiThreadListener {

    @UiThread
    void onUpdate(@androidx.annotation.NonNull DialogOption manager);
}
