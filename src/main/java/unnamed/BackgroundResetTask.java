/*
 * Deletes chat background files from the chat_backgrounds folder under the app's files directory.
 * It either wipes everything or wipes all but the entry named default_background, depending on
 * ReconfigurePreferences.getFlags() tested by Bits.intersects against mask 8. Deletion failures
 * are logged as warnings and do not stop the work.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import java.io.File;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigurePreferences;

public final class BackgroundResetTask implements Runnable {
    /**
     * Shared instance that holds no state; each run reads the flags again.
     */
    public static final BackgroundResetTask INSTANCE = new BackgroundResetTask();

    @Override
    public final void run() {
        int flags = ReconfigurePreferences.getFlags();
        // When Bits.intersects matches mask 8, the whole folder, including the default background,
        // is removed in one recursive call; otherwise the else branch walks the folder's entries.
        if (Bits.intersects(flags, 8L)) {
            UiLog.debug("BackgroundUtils", "resetBackground.runnable", "Removing all background files! Flags=" + flags);
            boolean debugMode = WmcApplication.debugMode;
            File filesDir = COMLibApp.getContext().getFilesDir();
            if (!FileUtils.deleteRecursively(new File(filesDir, "chat_backgrounds/"))) {
                UiLog.warn("BackgroundUtils", "removeAllBackgroundFiles", "resetBackground. Error occur removing backgrounds.");
            }
        } else {
            UiLog.debug("BackgroundUtils", "resetBackground.runnable", "Removing specific background files! Flags=" + flags);
            boolean debugMode = WmcApplication.debugMode;
            File filesDir = COMLibApp.getContext().getFilesDir();
            File backgroundsDir = new File(filesDir, "chat_backgrounds/");
            // File.listFiles returns null when the folder does not exist or cannot be read, so in
            // that case nothing is deleted and no warning is logged.
            if (backgroundsDir.listFiles() != null) {
                for (File backgroundFile : backgroundsDir.listFiles()) {
                    // The && short-circuits, so default_background is skipped without a delete
                    // attempt; a failed delete of any other entry logs that entry's name and the
                    // loop goes on.
                    if (!backgroundFile.getName().equals("default_background") && !FileUtils.deleteRecursively(backgroundFile)) {
                        UiLog.warn("BackgroundUtils", "removeSpecificBackgroundFiles",
                                StringBuilderUtils.builderOf("resetBackground. Error occur removing background file:")
                                        .append(backgroundFile.getName()).toString());
                    }
                }
            }
        }
    }
}
