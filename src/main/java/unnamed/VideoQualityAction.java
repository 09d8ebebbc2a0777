/*
 * Settings action with three shared instances, one per mode. dispatch removes the stored cellular
 * video-quality preference, notifies its listeners with null and passes the overridden quality's
 * ordinal to the media config. isAvailable refreshes CallSettings and returns false for mode 1,
 * and defers to CallSettings.isEnabled for the other modes.
 */
package unnamed;

import android.content.SharedPreferences;

import com.dortatra.wcl.COMLibApp;

public final class VideoQualityAction implements ActionDispatcher, CheckableAction {
    public static final VideoQualityAction MODE_DEFAULT = new VideoQualityAction(0);
    public static final VideoQualityAction MODE_DISABLED = new VideoQualityAction(1);
    public static final VideoQualityAction MODE_ALTERNATE = new VideoQualityAction(2);
    public final int mMode;

    public VideoQualityAction(final int mMode) {
        this.mMode = mMode;
    }

    @Override
    public void dispatch() {
        final PreferencesManager userInstance = PreferencesManager.getUserInstance(false);
        final SharedPreferences.Editor editor = userInstance.getEditor();
        editor.remove("video_quality_cellular");
        // apply writes asynchronously, so listeners are notified right away without waiting for
        // the write.
        editor.apply();
        userInstance.notifyListeners("video_quality_cellular", null);
        COMLibApp.comLibCoreInstance().mediaConfig().setMinVideoCallQuality(1, SettingsOverrides.getVideoQuality().ordinal());
    }

    @Override
    public boolean isAvailable() {
        switch (mMode) {
            case 1:
                CallSettings.refresh();
                return false;
            default:
                return CallSettings.isEnabled();
        }
    }
}
