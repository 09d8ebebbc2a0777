package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings class consisting of a set of key-value pairs plus a list of {@link UriSetting} objects.
 */
public class SettingsBundle {

  /**
   * The simple list of settings, which are supposed to be a set of key-value pairs.
   */
  @SerializedName("settings")
  @NonNull
  private Map<String, Object> settings;

  /**
   * The list of settings given by Uri.
   */
  @SerializedName("settings_by_uri")
  @Nullable
  private List<UriSetting> uriSettings;

  /**
   * Constructor
   *
   * @param settings Key-value pairs representing settings.
   * @param uriSettings List of settings given by Uri.
   */
  public SettingsBundle(@NonNull Map<String, Object> settings, @NonNull Collection<UriSetting> uriSettings) {
    // Both inputs are copied, so later changes to the caller's collections do not reach this
    // bundle.
    this.settings = new HashMap<>(settings);
    this.uriSettings = new ArrayList<>(uriSettings);
  }

  /**
   * Obtains the simple list of settings with one dimension only.
   *
   * @return Key-value pairs representing settings in a single dimension.
   */
  @NonNull
  public Map<String, Object> getSettings() {
    // Returns the internal copy, so changes made through it alter this bundle.
    return settings;
  }

  /**
   * Obtains the list of settings given by Uri.
   *
   * @return List of settings, or an empty list if none are set.
   */
  @NonNull
  public List<UriSetting> getUriSettings() {
    // The constructor always sets a list; the null check still yields an immutable empty list.
    return uriSettings == null ? Collections.emptyList() : uriSettings;
  }

  /**
   * @return A String representation of the settings saved in this object.
   */
  @Override
  @NonNull
  public String toString() {
    return "Settings{" +
        "mSettings=" + settings +
        ", mURISettings=" + uriSettings +
        '}';
  }
}
