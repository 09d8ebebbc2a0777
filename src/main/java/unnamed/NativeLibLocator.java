/*
 * Finds a native library inside the app's installed APKs, base APK first, then each split. Each
 * APK is opened read-only, with up to five attempts. Entries are checked in targetArchitectures
 * order, and the first match is returned together with its still-open ZipFile; otherwise the file
 * is closed and the next APK is tried.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibLocator implements NativeLibFinder {

  public final ZipLibEntry findNativeLib(Context context, String[] targetArchitectures, String targetLibName,
      LibSearchLogger logger) {

    ApplicationInfo appInfo = context.getApplicationInfo();
    String[] sourcePaths;
    // Split paths are read only from API 21; without them, only the base APK is searched.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        && appInfo.splitSourceDirs != null && appInfo.splitSourceDirs.length != 0) {
      final String[] original = appInfo.splitSourceDirs;
      sourcePaths = new String[original.length + 1];
      sourcePaths[0] = appInfo.sourceDir;
      System.arraycopy(original, 0, sourcePaths, 1, original.length);
    } else {
      sourcePaths = new String[]{appInfo.sourceDir};
    }

    ZipFile apkHandle = null;
    for (String sourceApk : sourcePaths) {
      apkHandle = null;
      for (int tries = 0; tries < 5; tries++) {
        try {
          // Mode 1 is ZipFile.OPEN_READ.
          apkHandle = new ZipFile(new File(sourceApk), 1);
        } catch (IOException ioe) {
          continue;
        }
        break;
      }

      // If all five opens threw, apkHandle is still null and this APK is skipped.
      if (apkHandle != null) {
        for (int tries = 0; tries < 5; tries++) {
          for (String forArch : targetArchitectures) {
            // For example, arch "arm64-v8a" and "libfoo.so" give "lib/arm64-v8a/libfoo.so" when
            // the separator is '/'.
            String zipEntryName =
                FormatUtils.builderOf("lib").append(File.separatorChar).append(forArch)
                    .append(File.separatorChar).append(targetLibName).toString();
            // The message is built but not logged
            String.format(Locale.US, "Looking for %s in APK %s...", zipEntryName, sourceApk);
            ZipEntry lib = apkHandle.getEntry(zipEntryName);
            if (lib != null) {
              return new ZipLibEntry(apkHandle, lib);
            }
          }
        }
        try {
          apkHandle.close();
        } catch (IOException ioe) {
        }
      }
    }
    // Returns null when no APK that could be opened holds the library.
    return null;
  }

  /**
   * The caller owns zipFile and must close it after reading the entry.
   */
  public static class ZipLibEntry {

    public ZipFile zipFile;
    public ZipEntry entry;

    public ZipLibEntry(ZipFile zipFile, ZipEntry entry) {
      this.zipFile = zipFile;
      this.entry = entry;
    }

  }
}
