package unnamed;

import androidx.annotation.RawRes;
import androidx.annotation.UiThread;

/**
 * Callback interface notified when a raw resource is ready.
 */
public interface RawResourceCallback {
   /**
    * Called when the raw resource is ready.
    *
    * @param resId The identifier of the raw resource.
    */
   @UiThread
   void onRawResourceReady(@RawRes int resId);
}
