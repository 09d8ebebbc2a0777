package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The uris, descriptors and metadata of the files the app handles. Each request goes to the first
 * ThumbnailProvider that takes the file: the app's own folders (AppFileHandler), then the shared
 * storage through the media store (MediaUriResolver) or by path (ExternalFileLegacyHandler), the
 * media store first from Android 10 on.
 */
public final class FileConnectionProvider {

    public static final FileConnectionProvider INSTANCE = new FileConnectionProvider();

    private static final String TAG = "FileConnectionProvider";

    @NonNull
    private final List<ThumbnailProvider> providers = new ArrayList<>();

    private FileConnectionProvider() {
        providers.add(new AppFileHandler());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            providers.add(new MediaUriResolver());
            providers.add(new ExternalFileLegacyHandler());
        } else {
            providers.add(new ExternalFileLegacyHandler());
            providers.add(new MediaUriResolver());
        }
    }

    @Nullable
    @WorkerThread
    private ThumbnailProvider forPath(@NonNull String path) {
        for (ThumbnailProvider provider : providers) {
            if (provider.canHandle(path)) {
                return provider;
            }
        }
        UiLog.debug(TAG, "forPath", "No provider for path=" + path);
        return null;
    }

    @Nullable
    @WorkerThread
    private ThumbnailProvider forFileId(@NonNull String fileId) {
        for (ThumbnailProvider provider : providers) {
            if (provider.isValidMedia(fileId)) {
                return provider;
            }
        }
        UiLog.debug(TAG, "forFileId", "No provider for fileId=" + fileId);
        return null;
    }

    /**
     * @return a uri that reads the registered file, or null for an unknown id
     */
    @Nullable
    @WorkerThread
    public Uri getUriForFileId(@Nullable String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        ThumbnailProvider provider = forFileId(fileId);
        return provider == null ? null : provider.getThumbnailUri(fileId);
    }

    /**
     * @return a uri that reads the file at the path, or null when no provider takes it
     */
    @Nullable
    @WorkerThread
    public Uri getUriForPath(@NonNull String path) {
        ThumbnailProvider provider = forPath(path);
        return provider == null ? null : provider.getLegacyThumbnailUri(path);
    }

    /**
     * @return a uri that another app can read the file through, or null when no provider takes it
     */
    @Nullable
    @WorkerThread
    public Uri getUriForPath(@NonNull String path, @Nullable String mimeType) {
        ThumbnailProvider provider = forPath(path);
        return provider == null ? null : provider.getUriForPath(path, mimeType);
    }

    /**
     * @return the media store row of the file at the path, or null when the media store does not hold it
     */
    @Nullable
    @WorkerThread
    public Uri getMediaUri(@NonNull String path) {
        return new MediaUriResolver().getLegacyThumbnailUri(path);
    }

    /**
     * Opens a registered file with a ParcelFileDescriptor mode (MODE_READ_ONLY...).
     *
     * @return the descriptor, or null when the id is unknown or the file can't be opened
     */
    @Nullable
    @WorkerThread
    public ParcelFileDescriptor openFileDescriptorById(@NonNull String fileId, int mode) {
        File file = ChatbotProviderHolder.getInstance().getFile(fileId);
        ThumbnailProvider provider = forFileId(fileId);
        if (file == null || provider == null) {
            UiLog.debug(TAG, "openFileDescriptorById", "No file found for id=" + fileId);
            return null;
        }
        return provider.openThumbnail(file, mode);
    }

    /**
     * Opens a file with a ParcelFileDescriptor mode (MODE_READ_ONLY...).
     *
     * @return the descriptor, or null when no provider takes the file or it can't be opened
     */
    @Nullable
    @WorkerThread
    public ParcelFileDescriptor openFileDescriptorForFile(@NonNull File file, int mode) {
        ThumbnailProvider provider = forPath(file.getPath());
        return provider == null ? null : provider.openThumbnail(file, mode);
    }

    /**
     * @return a retriever set to the file at the path, or null when it can't be read
     */
    @Nullable
    @WorkerThread
    public MediaMetadataRetriever getMetadataRetriever(@NonNull Context context, @NonNull String path) {
        ThumbnailProvider provider = forPath(path);
        return provider == null ? null : provider.createRetriever(context, path);
    }
}
