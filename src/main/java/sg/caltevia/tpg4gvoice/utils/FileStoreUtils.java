package sg.caltevia.tpg4gvoice.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.FileUtils;
import unnamed.UiLog;

public final class FileStoreUtils {

    /**
     * Opens a Output Stream to write a file on the given file path.
     *
     * @param path The path to write the output stream.
     * @return A file output stream to the given file path.
     */
    @NonNull
    public static FileOutputStream openOutputStream(@NonNull FileStorePath path)
            throws IOException {
        // Parent directories and the file are created first, with their results ignored. An
        // existing file is truncated when the stream opens.
        String fullpath = FileStore.fullpath(path);
        File file = new File(fullpath);
        //noinspection ResultOfMethodCallIgnored
        file.getParentFile().mkdirs();
        //noinspection ResultOfMethodCallIgnored
        file.createNewFile();
        return new FileOutputStream(fullpath);
    }

    /**
     * Deletes a file.
     *
     * @param path The {@link FileStorePath} of the file to be deleted.
     * @return True if the file was deleted with success, false otherwise.
     */
    public static boolean deleteFile(@NonNull FileStorePath path) {
        // Assets are read-only, so an asset path always returns false. So does an empty resolved
        // path.
        if (isAssetPath(path)) {
            return false;
        }

        String fullPath = FileStore.fullpath(path);
        if (TextUtils.isEmpty(fullPath)) {
            return false;
        }

        return new File(fullPath).delete();
    }

    /**
     * @return true when there is no path, or when its path string is empty.
     */
    public static boolean isEmptyPath(@Nullable FileStorePath path) {
        return path == null || TextUtils.isEmpty(path.getPath());
    }

    /**
     * Checks whether there is a file or asset associated with the given URI {@link FileStorePath}.
     *
     * @param path The path to verify, which may point to a file or asset.
     * @return True if there is a file associated with the given path, false otherwise.
     */
    public static boolean assetOrFileExists(@Nullable FileStorePath path) {
        if (path == null) {
            return false;
        }

        boolean fileExists = false;
        // An asset counts as present only if AssetManager can open it; the stream is closed at
        // once. Open failures are logged and give false.
        if (isAssetPath(path)) {
            String assetName = getAssetName(path);
            if (assetName != null) {
                try {
                    AssetManager am = COMLibApp.getContext().getAssets();
                    am.open(assetName).close();
                    fileExists = true;
                } catch (IOException ex) {
                    UiLog.error("FileStoreUtils", "assetExists",
                            "failed to get asset. error message=" + ex.getMessage());
                }
            }
        } else {
            String fullPath = FileStore.fullpath(path);
            if (!TextUtils.isEmpty(fullPath) && FileUtils.fileExists(fullPath)) {
                fileExists = true;
            }
        }
        return fileExists;
    }

    /**
     * Gets the asset name from the URI path.
     */
    @Nullable
    public static String getAssetName(@NonNull FileStorePath path) {
        String p = path.getPath();
        if (!p.startsWith("asset://")) {
            return null;
        }
        return p.substring("asset://".length());
    }

    /**
     * Checks if the the provided path is from an asset.
     *
     * @param path The absolute path to check.
     * @return True if the provided path is inside the assets directory, false otherwise.
     */
    public static boolean isAssetPath(@NonNull FileStorePath path) {
        String p = path.getPath();
        if (p == null) {
            return false;
        }
        return p.startsWith("asset:");
    }

    /**
     * Checks if the the provided path is from an http or https.
     *
     * @param path url(http or https) to check.
     * @return True if the provided path uses the http or https scheme, false otherwise.
     */
    public static boolean isHttpPath(@NonNull FileStorePath path) {
        String scheme = FileStore.schema(path);
        // Only the lower-case scheme names "http" and "https" match.
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * Renames a {@link FileStorePath oldFilePath} to the provided {@link FileStorePath newFilePath}.
     *
     * @param oldFilePath The file path that needs to change the name.
     * @param newFilePath The {@link FileStorePath} with the new name.
     * @return True if the rename was successful, false otherwise.
     * @see File#renameTo(java.io.File) File#renameTo(File) for more info.
     */
    public static boolean renameFile(@NonNull FileStorePath oldFilePath,
            @NonNull FileStorePath newFilePath) {
        String oldFullPath = FileStore.fullpath(oldFilePath);
        String newFullPath = FileStore.fullpath(newFilePath);

        if (TextUtils.isEmpty(oldFullPath)
                || TextUtils.isEmpty(newFullPath)) {
            return false;
        }

        File oldFile = new File(oldFullPath);
        File newFile = new File(newFullPath);

        // An existing target is never overwritten. renameTo can still fail, e.g. across file
        // systems.
        if (newFile.exists()) {
            return false;
        }
        return oldFile.renameTo(newFile);
    }

    /**
     * Gets the size of a asset or a file located in the provided path.
     *
     * @param path The absolute path to get the size.
     * @return The size in bytes of the file.
     */
    public static long getFileSize(@Nullable FileStorePath path) {
        // -1 means unknown: a null path, an empty resolved path, or an asset that cannot be
        // opened.
        if (path == null) {
            return -1;
        }

        long size = -1;
        if (isAssetPath(path)) {
            String fullPath = getAssetName(path);
            if (fullPath != null) {
                try {
                    AssetManager am = COMLibApp.getContext().getAssets();
                    try (InputStream stream = am.open(fullPath)) {
                        // For assets, the size is whatever the opened stream reports as available.
                        size = stream.available();
                    }
                } catch (IOException ex) {
                    UiLog.error("FileStoreUtils", "getAssetSize",
                            "failed to get asset size. error message=" + ex.getMessage());
                }
            }
        } else {
            String fullPath = FileStore.fullpath(path);
            if (!TextUtils.isEmpty(fullPath)) {
                // File.length() returns 0 for a missing file, so a nonexistent file gives 0, not
                // -1.
                size = new File(fullPath).length();
            }
        }

        return size;
    }
}
