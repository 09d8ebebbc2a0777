package unnamed;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Observes the MediaStore images and videos of the gallery: each change is handed to the listener
 * on the main thread, which loads the gallery again.
 */
public final class FolderLoader extends ContentObserver {

    /**
     * Gallery screen told when the media changed.
     */
    public interface Listener extends ReloadListener {
    }

    @NonNull
    public final Listener listener;

    /**
     * The main-thread handler the refresh is posted on, so that a refresh still pending can be
     * taken back when the gallery goes away (GalleryFragment.onDestroy).
     */
    @NonNull
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Tells the listener to load the gallery again. */
    @NonNull
    public final Runnable refreshRunnable;

    public FolderLoader(@Nullable Handler handler, @NonNull Listener listener) {
        super(handler);
        this.listener = listener;
        this.refreshRunnable = new ActionRunnable10(listener);
    }

    @Override
    public void onChange(boolean selfChange) {
        this.handler.post(refreshRunnable);
    }
}
