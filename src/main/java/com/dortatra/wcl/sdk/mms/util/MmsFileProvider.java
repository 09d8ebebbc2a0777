/*
 * Serves files from the app's cache directory to other apps through openFile. The URI path is
 * resolved under the cache directory, and any file whose canonical path falls outside it is
 * refused as not found. Mode "r" opens the file read-only, and any other mode opens it write-only,
 * creating and truncating it. Query, type, insert, delete and update do nothing and return null or
 * zero.
 */
package com.dortatra.wcl.sdk.mms.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.dortatra.wcl.ReportManagerAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.StringBuilderUtils;

public class MmsFileProvider extends ContentProvider {
    /**
     * The LOG_TAG for this class.
     */
    private static final String TAG = "COMLib.MmsFileProvider";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("Opening file: ").append(uri.getPath()).append(", mode: ").append(mode).toString());
        final File cacheDir = getContext().getCacheDir();
        // The URI path is appended to the cache directory, so a path containing ".." could point
        // elsewhere; the check below catches that.
        final File file = new File(cacheDir, uri.getPath());
        if (!isInsideDirectory(cacheDir, file)) {
            throw new FileNotFoundException("File not found: " + uri.getPath());
        }
        // Only the exact mode "r" is read-only; "rw" or "w" truncate any existing content.
        final int rc = TextUtils.equals(mode, "r")
                ? ParcelFileDescriptor.MODE_READ_ONLY
                : ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE;
        return ParcelFileDescriptor.open(file, rc);
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            final String base = dir.getCanonicalPath();
            final String path = file.getCanonicalPath();
            // The separator suffix stops a sibling such as /data/c2/x from matching base /data/c.
            return path.equals(base) || path.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so openFile throws
            // FileNotFoundException.
            return false;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;

    }
    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] strings) {
        return 0;
    }

}
