package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * File helpers shared by the app: copy, move, delete, read and write files, names and extensions.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";
    /** The longest file name most file systems take, in bytes. */
    private static final int MAX_FILE_NAME_LENGTH = 255;

    private FileUtils() {
    }

    public static boolean exists(@Nullable FileStorePath path) {
        return path != null && !TextUtils.isEmpty(path.getPath()) && new File(path.getPath()).exists();
    }

    public static boolean isExistingDirectory(@Nullable String path) {
        return path != null && new File(path).isDirectory();
    }

    /** Whether nothing stands at path: no path, no file, or a directory without entries. */
    public static boolean isEmptyOrMissing(@Nullable String path) {
        if (path == null) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        String[] entries = file.list();
        return file.isDirectory() && (entries == null || entries.length == 0);
    }

    public static long getLastModified(@Nullable String path) {
        return path == null ? 0L : new File(path).lastModified();
    }

    /** Whether file is dir itself or lies under it, after resolving "..", links and the like. */
    public static boolean isInsideDirectory(@NonNull File file, @NonNull File dir) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            UiLog.warn(TAG, "isInsideDirectory", "Failed resolving " + file + ": " + e.getMessage());
            return false;
        }
    }

    /** path with its leading oldBase replaced by newBase; a path outside oldBase stays as it is. */
    @NonNull
    public static String relocatePath(@NonNull String path, @NonNull String oldBase, @NonNull String newBase) {
        String base = oldBase.endsWith(File.separator) ? oldBase.substring(0, oldBase.length() - 1) : oldBase;
        if (path.equals(base)) {
            return newBase;
        }
        if (!path.startsWith(base + File.separator)) {
            return path;
        }
        return new File(newBase, path.substring(base.length() + 1)).getPath();
    }

    public static boolean makeDirs(@NonNull String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates the folder at path, with its parents, when it does not exist yet. */
    public static boolean createIfMissing(@NonNull String path) {
        return makeDirs(path);
    }

    private static void createParent(@NonNull File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
    }

    /** Deletes file, or a folder with all it holds. True when nothing of it is left. */
    public static boolean deleteRecursively(@Nullable File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** Copies in to out; the number of bytes copied, fewer than in held when a read or write failed. */
    public static long copyStream(@NonNull InputStream in, @NonNull OutputStream out) {
        long[] total = new long[1];
        try {
            pipe(in, out, total);
        } catch (IOException e) {
            UiLog.error(TAG, "copyStream", "Copy stopped after " + total[0] + " bytes: " + e.getMessage());
        }
        return total[0];
    }

    private static void pipe(InputStream in, OutputStream out, long[] total) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total[0] += read;
        }
        out.flush();
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        pipe(in, out, new long[1]);
    }

    /**
     * Copies the app asset at assetPath to target, replacing it (ConfigUtils' global.db, CA certs
     * and device info); false when the asset can't be read or the file written.
     */
    public static boolean copyFile(@NonNull String assetPath, @NonNull File target) {
        try {
            copyAssetToFile(assetPath, target, true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(@NonNull String from, @NonNull String to) {
        File target = new File(to);
        createParent(target);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            pipe(in, out);
            return true;
        } catch (IOException e) {
            UiLog.error(TAG, "copyFile", "Failed copying " + from + " to " + to + ": " + e.getMessage());
            return false;
        }
    }

    /** Renames from to to; where a rename can't cross the volumes, copies and deletes. */
    public static boolean moveFile(@NonNull String from, @NonNull String to) {
        File source = new File(from);
        File target = new File(to);
        createParent(target);
        if (source.renameTo(target)) {
            return true;
        }
        return copyFile(from, to) && source.delete();
    }

    /** Writes text to file in UTF-8; the file, or null when the write failed. */
    @Nullable
    public static File writeTextFile(@NonNull File file, @Nullable String text) {
        // No text (AppDataExporter's missing configuration) writes nothing.
        if (text == null) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException e) {
            UiLog.error(TAG, "writeTextFile", "Failed writing " + file + ": " + e.getMessage());
            return null;
        }
    }

    /** Writes stream to file, replacing what it holds. */
    public static void writeStreamToFile(@NonNull File file, @NonNull InputStream stream) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            pipe(stream, out);
        }
    }

    /** Writes stream to file, after what it holds when append is set. */
    public static boolean saveToFile(@NonNull File file, @NonNull InputStream stream, boolean append) {
        try (OutputStream out = new FileOutputStream(file, append)) {
            pipe(stream, out);
            return true;
        } catch (IOException e) {
            UiLog.error(TAG, "saveToFile", "Failed writing " + file + ": " + e.getMessage());
            return false;
        }
    }

    /** Writes bytes to a new file at path; the file, or null when the write failed. */
    @Nullable
    public static File createFileWithBytes(@NonNull String path, @NonNull byte[] bytes) {
        File file = new File(path);
        try {
            createParent(file);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return file;
        } catch (IOException e) {
            UiLog.error(TAG, "createFileWithBytes", "Failed writing " + path + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads a text file in charset, else in alternativeCharset, else in UTF-8 (whichever the
     * platform knows first); null when it can't be read.
     */
    @Nullable
    public static String readTextFile(@NonNull File file, @Nullable String charset, @Nullable String alternativeCharset) {
        Charset chosen = StandardCharsets.UTF_8;
        if (charset != null && Charset.isSupported(charset)) {
            chosen = Charset.forName(charset);
        } else if (alternativeCharset != null && Charset.isSupported(alternativeCharset)) {
            chosen = Charset.forName(alternativeCharset);
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in, chosen);
        } catch (IOException e) {
            UiLog.error(TAG, "readTextFile", "Failed reading " + file + ": " + e.getMessage());
            return null;
        }
    }

    /** The text of an asset in UTF-8; a FileNotFoundException when there is no such asset. */
    @NonNull
    public static String readAssetText(@NonNull Context context, @NonNull String assetPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return readAll(in, StandardCharsets.UTF_8);
        }
    }

    /** Copies an asset to target; an existing target is kept unless overwrite is set. */
    public static void copyAssetToFile(@NonNull String assetPath, @NonNull File target, boolean overwrite) throws IOException {
        if (target.exists() && !overwrite) {
            return;
        }
        createParent(target);
        try (InputStream in = COMLibApp.getContext().getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(target)) {
            pipe(in, out);
        }
    }

    private static String readAll(InputStream in, Charset charset) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        pipe(in, bytes);
        return new String(bytes.toByteArray(), charset);
    }

    /**
     * Saves bitmap as a PNG at path, or in a new file of the app's cache folder when path is null;
     * null when it can't be written.
     */
    @Nullable
    public static FileStorePath saveBitmapToTempFile(@Nullable String path, @NonNull Bitmap bitmap) {
        try {
            File file = path != null ? new File(path)
                    : File.createTempFile("image_", ".png", COMLibApp.getContext().getCacheDir());
            createParent(file);
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return null;
                }
            }
            return new FileStorePath(file.getAbsolutePath());
        } catch (IOException e) {
            UiLog.error(TAG, "saveBitmapToTempFile", "Failed saving bitmap: " + e.getMessage());
            return null;
        }
    }

    /** The last part of a path. */
    @Nullable
    public static String getFileName(@Nullable String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf(File.separatorChar);
        return slash < 0 ? path : path.substring(slash + 1);
    }

    @Nullable
    public static String getFileName(@Nullable FileStorePath path) {
        return path == null ? null : getFileName(path.getPath());
    }

    /** The extension after the name's last dot, without the dot, or "" when there is none. */
    @NonNull
    public static String getFileExtension(@Nullable String fileName) {
        String name = getFileName(fileName);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    @NonNull
    public static String getFileNameWithoutExtension(@NonNull String fileName) {
        String name = getFileName(fileName);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** Whether name can be a file's name: not empty, no folder parts, no reserved characters. */
    public static boolean isValidFileName(@NonNull String name) {
        if (name.trim().isEmpty() || name.equals(".") || name.equals("..")
                || name.getBytes(StandardCharsets.UTF_8).length > MAX_FILE_NAME_LENGTH) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 0x20 || "/\\:*?\"<>|".indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shortens the name part of path so that the name with extension fits a file system's name
     * length; the folder and the extension stay.
     */
    @NonNull
    public static String reduceFileNameSizeIfNecessary(@NonNull String path, @NonNull String extension) {
        String name = getFileName(path);
        if (name.getBytes(StandardCharsets.UTF_8).length <= MAX_FILE_NAME_LENGTH) {
            return path;
        }
        String folder = path.substring(0, path.length() - name.length());
        String suffix = extension.isEmpty() || !name.endsWith("." + extension) ? "" : "." + extension;
        String base = name.substring(0, name.length() - suffix.length());
        int room = MAX_FILE_NAME_LENGTH - suffix.getBytes(StandardCharsets.UTF_8).length;
        while (!base.isEmpty() && base.getBytes(StandardCharsets.UTF_8).length > room) {
            base = base.substring(0, base.offsetByCodePoints(base.length(), -1));
        }
        return folder + base + suffix;
    }

    /**
     * The media types file sending is restricted to (FileProcessor checks each file against it);
     * empty means no restriction, and this build configures none.
     */
    @NonNull
    public static java.util.Set<String> getWhitelistInfo() {
        return java.util.Collections.emptySet();
    }

    @NonNull
    public static Uri getFileUri(@NonNull String path) {
        return Uri.fromFile(new File(path));
    }

    /** The size in bytes of the content at uri, or -1 when it is not told. */
    public static long getFileSize(@NonNull Context context, @NonNull Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath() == null ? -1L : new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            UiLog.warn(TAG, "getFileSize", "Failed querying " + uri + ": " + e.getMessage());
        }
        return -1L;
    }

    /**
     * Keeps the uris that don't point into the app's own private folders, so that a picked uri
     * can't hand the app's own data back to it.
     */
    @NonNull
    public static ArrayList<Uri> filterExternalUris(@NonNull List<Uri> uris) {
        ArrayList<Uri> result = new ArrayList<>();
        Context context = COMLibApp.getContext();
        File dataDir = new File(context.getApplicationInfo().dataDir);
        for (Uri uri : uris) {
            if (uri == null) {
                continue;
            }
            if ("file".equals(uri.getScheme()) && uri.getPath() != null
                    && isInsideDirectory(new File(uri.getPath()), dataDir)) {
                UiLog.warn(TAG, "filterExternalUris", "Dropping private uri " + uri);
                continue;
            }
            result.add(uri);
        }
        return result;
    }

    /**
     * Opens the file in an app that views its type, through the app's FileProvider; a toast tells
     * when no app can.
     */
    public static void openFile(@Nullable Activity activity, @NonNull Fragment fragment, @Nullable FileStorePath path,
            @Nullable String mimeType) {
        if (activity == null || path == null || TextUtils.isEmpty(path.getPath())) {
            UiLog.warn(TAG, "openFile", "Nothing to open");
            return;
        }
        File file = new File(path.getPath());
        String type = mimeType;
        if (TextUtils.isEmpty(type)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file.getName()).toLowerCase());
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, "sg.caltevia.tpg4gvoice.fileprovider", file);
        } catch (IllegalArgumentException e) {
            UiLog.warn(TAG, "openFile", "No shareable uri for " + file + ": " + e.getMessage());
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!AppUtils.safeStartFragmentActivity(fragment, intent)) {
            AppUtils.showToast(activity, R.string.general_app_not_found, android.widget.Toast.LENGTH_SHORT);
        }
    }

    /**
     * Tells the user that the file of an entry is gone (deleted or moved), so it can't be opened:
     * a dialog with one OK action.
     */
    @UiThread
    public static void showFileMissingDialog(@NonNull MessageCallback3 owner) {
        WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.FILE_MISSING",
                R.string.file_missing_title, R.string.file_missing_description);
        DialogAction.Companion.Builder actionBuilder = DialogAction.neutral();
        actionBuilder.setTitleRes(R.string.dialog_button_ok);
        builder.addAction(actionBuilder);
        WmcDialogHelper.showDialog(owner, builder.build());
    }

    public static void openFile(@Nullable Activity activity, @NonNull Fragment fragment, @Nullable String path,
            @Nullable String mimeType) {
        openFile(activity, fragment, path == null ? null : new FileStorePath(path), mimeType);
    }

  /**
   * 共通的檢查檔案是否存在的方法
   */
  public static boolean fileExists(String path) {
    File file = new File(path);
    // A directory at the path also counts as existing.
    return file.exists();
  }
}
