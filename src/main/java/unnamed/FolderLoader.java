package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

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

    public FolderLoader(@Nullable Handler handler, @NonNull Listener listener) {
        super(handler);
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        WmcTask.Builder builder = new WmcTask.Builder("FolderLoader.onChange");
        builder.onMainThread = true;
        builder.setRunnable(new ActionRunnable10(listener));
        ThreadManager.execute(builder.build());
    }
}
