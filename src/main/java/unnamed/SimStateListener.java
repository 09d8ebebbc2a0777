/*
 * Reacts to SIM manager state changes on behalf of ControlManagerImpl. On ENABLED it does the
 * following: it runs the version migration check, ends Wi-Fi provisioning in the current activity,
 * dismisses a notification and records the first init time. It then queues a set-account task and
 * stops the user input service. DISABLED_CONFIG, NO_ACTIVE_SIM, NOT_CONFIGURED, NOT_WHITELISTED
 * and DISABLED_MASTERSWITCH only dismiss that notification. CONFIGURING and CONFIGURED are
 * ignored, and any other state is logged as an assertion.
 */
package unnamed;

import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;

import java.util.Map;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.control.AppMigrationManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.core.CoreUserInputService;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class SimStateListener implements SIMManagerAPI.StateChangedEventCallback {
    public final ControlManagerImpl controlManager;

    public SimStateListener(ControlManagerImpl pControlManager) {
        this.controlManager = pControlManager;

    }

    @Override
    public final void onStateChanged(SIMManagerDefinitions.State simState, SIMManagerDefinitions.Reason simReason) {
        Objects.requireNonNull(this.controlManager);
        switch (simState) {
            case ENABLED:
                AppMigrationManagerImpl migrationManager = (AppMigrationManagerImpl) AppMigrationManager.getInstance();
                // The version check runs while holding the migration manager's lock, so both
                // version fields are read together with respect to other code synchronized on that
                // object.
                synchronized (migrationManager) {
                    final String TAG = "AppMigrationManagerImpl";
                    final String TAG1 = "migrateComlib";
                    UiLog.debug(TAG, TAG1, "Current version=" + migrationManager.currentVersionCode + " | mLastVersionCode=" + migrationManager.lastVersionCode);
                    // A negative last version code takes the first branch, which saves a version
                    // code. When the current code exceeds the last, for example 5 over 4, shared
                    // module entries are deleted. Equal or lower current codes change nothing.
                    if (migrationManager.lastVersionCode < 0) {
                        Map<Character, Character> characterMap = AppUtils.accentMap;
                        int currentVersionCode = 50403802;
                        VersionStore.saveVersionCode(currentVersionCode);
                    } else if (migrationManager.currentVersionCode > migrationManager.lastVersionCode) {
                        UiLog.debug(TAG, TAG1, "Upgrade found");
                        migrationManager.deleteSharedModuleEntries();
                    }
                }
                Objects.requireNonNull(AnalyticsManager.getInstance());
                BaseActivity currentActivity = BaseActivity.currentActivity;
                if (currentActivity != null) {
                    currentActivity.terminateWifiProvisioning();
                }
                // The same notification id is dismissed for ENABLED, DISABLED_CONFIG and the four
                // states listed below.
                NotificationHelper.getController().dismissNotification(0, 1166716791);
                // A missing entry reads back as -1, so the timestamp is written only on the first
                // ENABLED event and kept on later ones.
                if (PreferencesManager.getDefaultInstance().getLong("comlib_first_init_timestamp", -1L) < 0L) {
                    PreferencesManager.getDefaultInstance().putLong("comlib_first_init_timestamp", System.currentTimeMillis());
                }
                // The set-account runnable is wrapped in a task named after ControlManagerImpl,
                // given a strand keyed by the same name, and handed to ThreadManager instead of
                // running here.
                WmcTask.Builder builder = new WmcTask.Builder("ControlManagerImpl" + ".setAccountTAG");
                builder.setStrand(ObfuscatedCacheKey.getOrCreate("ControlManagerImpl"));
                builder.setRunnable(SetAccountTask.INSTANCE);
                ThreadManager.execute2(builder.build());
                CoreUserInputService.stopService();
                break;
            case DISABLED_CONFIG:
                UiLog.debug("ControlManagerImpl", "handleDisabledConfigState", "Ignoring event!");
                NotificationHelper.getController().dismissNotification(0, 1166716791);
                break;
            case NO_ACTIVE_SIM:
            case NOT_CONFIGURED:
            case NOT_WHITELISTED:
            case DISABLED_MASTERSWITCH:
                NotificationHelper.getController().dismissNotification(0, 1166716791);
                break;
            case CONFIGURING:
            case CONFIGURED:
                break;
            default:
                // Unlisted states are not thrown here; the exception is only created and passed to
                // UiLog.logAssertException.
                UiLog.logAssertException(new RuntimeException("Invalid state - " + simState));
                break;
        }
    }
}
