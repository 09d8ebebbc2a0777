package com.dortatra.wcl.sdk.filestore;

import java.io.File;
import java.util.Locale;

/**
 * Resolves FileStorePaths to files. The application sets its file store up once
 * (COMLibCore.setFileStore): the IFileIO the engine works through, and the folders that the
 * private://, received:// and temp:// schemes and relative paths stand for.
 * <p>
 * A view other than ORIGINAL is a copy beside the original, its name marked with the view:
 * photo.jpg gives photo.thumbnail.jpg.
 */
public final class FileStore {
    private static IFileIO sFileIO;
    private static FileStoreCommonPaths sCommonPaths = new FileStoreCommonPaths();

    private FileStore() {
    }

    public static synchronized void setup(IFileIO fileIO, FileStoreCommonPaths commonPaths) {
        sFileIO = fileIO;
        sCommonPaths = commonPaths;
    }

    public static synchronized IFileIO getFileIO() {
        return sFileIO;
    }

    public static synchronized FileStoreCommonPaths getCommonPaths() {
        return sCommonPaths;
    }

    /**
     * @return the scheme of the path ("file", "asset", "private", ...), or "" when it has none
     */
    public static String schema(FileStorePath path) {
        String p = path == null ? null : path.getPath();
        if (p == null) {
            return "";
        }
        int index = p.indexOf("://");
        return index > 0 ? p.substring(0, index).toLowerCase(Locale.ROOT) : "";
    }

    /**
     * @return the full path of the file of that view; an asset:// path stays as it is, and a
     * path of null gives ""
     */
    public static String fullpath(FileStorePath path) {
        String p = path == null ? null : path.getPath();
        if (p == null || p.isEmpty()) {
            return "";
        }
        String scheme = schema(path);
        String rest = scheme.isEmpty() ? p : p.substring(scheme.length() + 3);
        String full;
        FileStoreCommonPaths paths = getCommonPaths();
        switch (scheme) {
            case "asset":
                return p;
            case "file":
                full = rest;
                break;
            case "private":
                full = join(paths.getPrivateFilesPath(), rest);
                break;
            case "received":
                full = join(paths.getReceivedFilesPath(), rest);
                break;
            case "temp":
                full = join(paths.getTempFilesPath(), rest);
                break;
            default:
                if (rest.startsWith(File.separator)) {
                    full = rest;
                } else {
                    full = join(path.getRoot().isEmpty() ? paths.getPrivateFilesPath() : path.getRoot(), rest);
                }
                break;
        }
        return viewPath(full, path.getView());
    }

    /**
     * @return the name of the file of that view, without its folder
     */
    public static String filename(FileStorePath path) {
        return new File(fullpath(path)).getName();
    }

    private static String join(String folder, String name) {
        if (folder == null || folder.isEmpty()) {
            return name;
        }
        return folder.endsWith(File.separator) ? folder + name : folder + File.separator + name;
    }

    private static String viewPath(String full, FileStorePath.View view) {
        if (view == FileStorePath.View.ORIGINAL) {
            return full;
        }
        String mark = "." + view.name().toLowerCase(Locale.ROOT);
        int slash = full.lastIndexOf(File.separatorChar);
        int dot = full.lastIndexOf('.');
        return dot > slash + 1 ? full.substring(0, dot) + mark + full.substring(dot) : full + mark;
    }
}
