package unnamed;

import androidx.annotation.NonNull;

public class AliasPreferences {

  /**
   * Retrieves the alias that is stored in the user preferences.
   *
   * @return the stored alias, or an empty string if none is stored.
   */
  @NonNull
  public static String getStoredAlias() {
    // Reads from the user preferences instance, not the default instance used elsewhere.
    return PreferencesManager
        .getUserInstance(false)
        .getPreferences()
        .getString("stored_alias", "");
  }
}
