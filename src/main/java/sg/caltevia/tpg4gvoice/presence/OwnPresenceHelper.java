package sg.caltevia.tpg4gvoice.presence;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import unnamed.PreferencesManager;
import unnamed.UiLog;

/**
 * Helper for the user's own presence data, such as the last profile picture path.
 */
public enum OwnPresenceHelper {

  INSTANCE;

  public final static     String PROFILE_PHOTO_FILE_NAME = "_" + "presence_profile_photo" + ".png";
  public static     int    updateCount                    = 0;
  /** State of the own presence initialisation; PresenceManager2 resets it before starting it. */
  public static     int    initState                      = 0;

  /**
   * Saves the last profile picture path on persistent storage.
   *
   * @param path The last profile picture path.
   */
  public final void saveLastProfilePicturePath(@NonNull final String path) {

    final String LOG_FEATURE   = "saveLastProfilePicturePath";
    final String PREF_LAST_PROFILE_PICTURE_PATH = "last_profile_picture_path";
    // Only a path that differs from the stored one is written, so repeated saves notify no one.
    final String lastFilePath = PreferencesManager.getDefaultInstance().getString(PREF_LAST_PROFILE_PICTURE_PATH, "");

    if (path.equals(lastFilePath)) {

      UiLog.debug("OwnPresenceHelper", LOG_FEATURE, "Update not required!");

    } else {

      final PreferencesManager preferencesManager = PreferencesManager.getDefaultInstance();
      final SharedPreferences.Editor editor = preferencesManager.getEditor();

      editor.putString(PREF_LAST_PROFILE_PICTURE_PATH, path);
      // apply() updates memory at once and writes to disk in the background, so listeners below
      // may run before the disk write ends.
      editor.apply();

      // Listeners are told only when the path actually changed.
      preferencesManager.notifyListeners(PREF_LAST_PROFILE_PICTURE_PATH, path);

      UiLog.debug("OwnPresenceHelper", LOG_FEATURE, "Path updated! From " + lastFilePath + "  to " + path);

    }

  }

}
