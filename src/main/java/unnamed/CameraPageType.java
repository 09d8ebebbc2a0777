/*
 * Four fixed page-type constants, each pairing an integer code with an availability check and a
 * fragment factory.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class CameraPageType implements CheckableAction, FragmentProvider {
  public static final CameraPageType MODE_DEFAULT = new CameraPageType(0);

  public static final CameraPageType MODE_CAMERA = new CameraPageType(1);

  public static final CameraPageType MODE_GALLERY = new CameraPageType(2);

  public static final CameraPageType MODE_SHARE = new CameraPageType(3);

  /**
   * The current feature type.
   */
  public final int type;

  /**
   * Initialize the feature with the given type.
   */
  public CameraPageType(final int type) {
    this.type = type;
  }

  @Override
  public boolean isAvailable() {
    // Only code 1, MODE_CAMERA, can report available, and only while CallSettings.isEnabled() is
    // true; every other code falls through to false.
    switch (type) {
      case 1: {
        return CallSettings.isEnabled();
      }
    }
    return false;
  }

  @Override
  public Fragment getFragment() {
    // Every type builds the same fragment, so the type code changes only the result of
    // isAvailable.
    return new VoWifiNetworksFragment();
  }
}
