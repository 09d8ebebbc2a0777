package unnamed;

import com.dortatra.wcl.UtilsConfiguration;
import com.dortatra.wcl.api.SIMManagerAPI;

/**
 * Convenience utility {@link com.dortatra.wcl.api.SIMManagerAPI.UtilsConfigChangedEventCallback
 * callback} that performs a call to {@link
 * SettingsInitializer.FragmentRefresher#refresh(BaseFragment)}
 * when the associated event occurs.
 */
public final class UtilsConfigChangeListener implements SIMManagerAPI.UtilsConfigChangedEventCallback {
  public final SettingsInitializer.FragmentRefresher owner;
  public final BaseFragment target;

  public UtilsConfigChangeListener(SettingsInitializer.FragmentRefresher caller, BaseFragment fragment) {
    this.owner = caller;
    this.target = fragment;
  }

  /**
   * Every change refreshes target whatever the new configuration holds. The argument is not read.
   */
  @Override
  public void onUtilsConfigChanged(UtilsConfiguration utilsConfiguration) {
    owner.refresh(target);
  }
}
