/*
 * Callback whose two methods may be called on any thread; one delivers a bitmap that can be null.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

public interface ChatBackgroundCallback {

    @AnyThread
    void onBitmapReady(@Nullable Bitmap bitmap);

    @AnyThread
    void getAvailableTechs();

}
