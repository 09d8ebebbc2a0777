/*
 * Handles messages for a GIF drawable on the main thread: a what of -1 redraws the drawable, and
 * any other value is handed as a changed index to each listener iterated from the drawable's h.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

public class GifInvalidateHandler extends Handler {
    /**
     * The reference is weak so pending messages do not keep the drawable alive; once the drawable
     * is collected, messages are dropped.
     */
    public final WeakReference<GifDrawable> drawableRef;

    public GifInvalidateHandler(GifDrawable drawable) {
        super(Looper.getMainLooper());
        drawableRef = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        final GifDrawable drawable = drawableRef.get();
        if (drawable == null) {
            return;
        }
        if (message.what == -1) {
            drawable.invalidateSelf();
        }
        else {
            for (IndexListener2 listener : drawable.h) {
                listener.onIndexChanged(message.what);
            }
        }
    }
}
