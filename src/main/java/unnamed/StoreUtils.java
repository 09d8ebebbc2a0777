/*
 * Static helpers for the sticker store, sharing no state among them. They resolve a sticker's file
 * path by its type and find the toolbar from a tab fragment. They also read the new-packages
 * preference, check a URI's host against app metadata and show store error dialogs. The last
 * helper extracts a downloaded zip into a folder, skipping entries that resolve outside it.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.sdk.filestore.FileStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

public final class StoreUtils {
    /**
     * Used for log text: a null list gives the string "null", otherwise its size, for example "3".
     */
    public static String describeSize(List<StorePackage> list) {
        if (list == null) {
            return "null";
        }
        return String.valueOf(list.size());
    }

    /**
     * Type 1 uses the full store path of its url when that asset or file exists. Type 2 uses the
     * preview path, type 3 the full-screen URL and type 4 the sound sticker's image path. An empty
     * or missing value, or any other type, falls back to the thumbnail path for the package and
     * preview URL. A null sticker returns "".
     */
    public static String getStickerPath(Sticker sticker) {
        if (sticker == null) {
            UiLog.warn("StoreUtils", "getPathForSticker", "Sticker not valid");
            return "";
        }
        int type = sticker.type;
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type == 4) {
                        String imagePath = ((SoundSticker) sticker).mImageFilePath;
                        if (imagePath != null) {
                            return imagePath;
                        }
                    }
                } else {
                    FullscreenSticker fullscreenSticker = (FullscreenSticker) sticker;
                    if (!TextUtils.isEmpty(fullscreenSticker.fullScreenUrl)) {
                        return fullscreenSticker.fullScreenUrl;
                    }
                }
            } else {
                // Type 2 is wrapped in a new SelfieSticker built from the sticker, rather than
                // cast.
                SelfieSticker selfieSticker = new SelfieSticker(sticker);
                if (!TextUtils.isEmpty(selfieSticker.previewPath)) {
                    return selfieSticker.previewPath;
                }
            }
        } else if (FileStoreUtils.assetOrFileExists(sticker.url)) {
            return FileStore.fullpath(sticker.url);
        }
        return StickerUtils.getThumbnailPathOrFallback(sticker.packageId, sticker.previewUrl);
    }

    /**
     * Looks for the same view id first in the activity, then in the parent fragment's view, and
     * returns null if neither has it. The cast throws if the view found is not a CustomToolbar.
     */
    @Nullable
    public static CustomToolbar findToolbar(@NonNull TabToolbarHost host) {
        Fragment parentFragment = host.getParentFragment();
        Activity activity = host.getActivity();
        if (activity != null) {
            View view = activity.findViewById(2131362994);
            if (view != null) {
                return (CustomToolbar) view;
            }
        }
        if (parentFragment == null || parentFragment.getView() == null) {
            return null;
        }
        View parentView = parentFragment.getView().findViewById(2131362994);
        if (parentView != null) {
            return (CustomToolbar) parentView;
        }
        return null;
    }

    public static boolean hasNewStorePackages() {
        if (BooleanPreferences.getBooleanPreference(true, "store_has_new_packages", false)) {
            UiLog.debug("StoreUtils", "hasNewStorePackagesOnPreferences", "New packages available!");
            return true;
        }
        UiLog.debug("StoreUtils", "hasNewStorePackagesOnPreferences", "New packages not available!");
        return false;
    }

    public static boolean isAssetPath(String path) {
        // Only the prefix is checked, and case matters, so "assets/a.png" and "asset" both match
        // but "Asset/x" does not.
        return !TextUtils.isEmpty(path) && path.startsWith("asset");
    }

    public static boolean isStickerStoreHost(@NonNull Uri uri) {
        String s = AppUtils.getMetaDataString("sg.caltevia.tpg4gvoice.STORE_HOST");
        // An empty or missing store host in the metadata rejects every URI.
        if (TextUtils.isEmpty(s)) {
            UiLog.warn("StoreUtils", "isStickerStoreHost", "Empty host");
            return false;
        }
        // The host must match exactly, case included. A URI with no host never matches, because
        // equals(null) is false.
        if (!s.equals(uri.getHost())) {
            UiLog.warn("StoreUtils", "isStickerStoreHost", ((ErrorMessageBuilder.builderOf("invalid host given. hostUrl = ", s, " | uri = ")).append(uri.getHost())).toString());
            return false;
        }
        return true;
    }

    public static boolean canHandleParent(@NonNull TabToolbarHost host) {
        Fragment parentFragment = host.getParentFragment();
        // Passes this tab's tag to the parent when the parent is a QueryCallback and returns its
        // answer; otherwise returns false.
        if (parentFragment instanceof QueryCallback) {
            return ((QueryCallback) parentFragment).onQuerySubmitted(host.getTabTag());
        }
        return false;
    }

    public static void showInstallationFailure(@NonNull MessageCallback3 callback) {
        // A confirm dialog with a single negative action. showInvalidLink follows the same pattern
        // with a neutral action.
        WmcDialog.DialogBuilders.Builder dialogBuilder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.STORE_INSTALLATION_FAIL", 2131888138, 2131888253);
        DialogAction.Companion.Builder action = DialogAction.negative();
        action.setTitleRes(2131886962);
        dialogBuilder.addAction(action);
        WmcDialogHelper.showDialog(callback, dialogBuilder.build());
    }

    public static void showInvalidLink(@NonNull MessageCallback3 callback) {
        WmcDialog.DialogBuilders.Builder dialogBuilder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.STORE_INVALID_LINK", 2131886938, 2131887013);
        DialogAction.Companion.Builder action = DialogAction.neutral();
        action.setTitleRes(2131886962);
        dialogBuilder.addAction(action);
        WmcDialogHelper.showDialog(callback, dialogBuilder.build());
    }

    /**
     * Returns true once the source exists and every entry has been processed. It returns false if
     * the source is missing or if any exception is thrown, and files already extracted stay in
     * place. The source zip is deleted only after extraction; if that deletion fails, the result
     * does not change.
     */
    public static boolean unzipFile(String source, String destination) {
        final String TAG_FUNCTION = "unzipFile";
        UiLog.trace("StoreUtils", TAG_FUNCTION, StringConcat.concat("Extracting ", source, " to ", destination));
        try {
            File file = new File(source);
            File destinationRoot = new File(destination);

            // Get canonical path of the destination root folder
            String destinationCanonicalPath = destinationRoot.getCanonicalPath();
            FileUtils.makeDirs(destinationCanonicalPath);

            Enumeration<? extends ZipEntry> entries;
            if (file.exists()) {
                try (ZipFile zipFile = new ZipFile(file)) {
                    entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry currentZipEntry = entries.nextElement();
                        String currentZipName = currentZipEntry.getName();
                        String destinationCanonicalPathName = new File(destinationCanonicalPath, currentZipName).getCanonicalPath();
                        // An entry resolving outside the root, such as "../x", is skipped with a
                        // warning and does not stop the extraction. Adding the separator also
                        // rejects sibling folders that share the prefix, such as /data/pack2/x for
                        // the root /data/pack.
                        if (!destinationCanonicalPathName.startsWith(destinationCanonicalPath + File.separator)) {
                            UiLog.warn("StoreUtils", TAG_FUNCTION, "Insecure Zip entry. Skipping " + currentZipName);
                        } else {
                            UiLog.trace("StoreUtils", TAG_FUNCTION, "Extracting " + currentZipName);
                            if (currentZipEntry.isDirectory()) {
                                // Only directory entries create folders here. FileOutputStream
                                // needs the parent folder of a file entry to exist already.
                                FileUtils.makeDirs(destinationCanonicalPathName);
                            } else {
                                try (BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(currentZipEntry));
                                     FileOutputStream fileOutputStream = new FileOutputStream(destinationCanonicalPathName)) {
                                    // Copies in 8 KB chunks until read returns -1.
                                    // try-with-resources closes both streams even when a write
                                    // fails.
                                    byte[] data = new byte[8192];
                                    while (true) {
                                        int count = bufferedInputStream.read(data);
                                        if (count == -1) {
                                            break;
                                        } else {
                                            fileOutputStream.write(data, 0, count);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                UiLog.error("StoreUtils", TAG_FUNCTION, "unzip. Unable to find " + source);
                return false;
            }

            if (file.delete()) {
                UiLog.trace("StoreUtils", TAG_FUNCTION, "Original zip " + source + " deleted");
            }
            UiLog.trace("StoreUtils", TAG_FUNCTION, "All files from zip successfully extracted to " + destinationCanonicalPath);
            return true;
        } catch (Exception exception) {
            ExceptionLogger.logError(exception, StringBuilderUtils.builderOf("Failed decompressing a zip file: "), "StoreUtils", TAG_FUNCTION);
            return false;
        }
    }
}
