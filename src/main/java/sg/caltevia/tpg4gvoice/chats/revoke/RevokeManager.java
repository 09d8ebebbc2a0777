/*
 * Holds one lazily built revoke handler, chosen from the chat revoke timer in the cached
 * configuration, and refreshes it in the background when the configuration listener fires.
 * getInstance builds the handler on first use by passing getRevokeType's result to
 * createRevokeManager. The listener registered in the static block only queues an update task once
 * an instance already exists. bindSettings registers the two revoke option keys with the settings
 * manager.
 */
package sg.caltevia.tpg4gvoice.chats.revoke;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Configuration;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

import unnamed.AppTaskRunnable;
import unnamed.BaseRegistry;
import unnamed.EntryRevokeListener;
import unnamed.RevokeWithFallbackManagerImpl;
import unnamed.HistoryListener;
import unnamed.HistoryStore;
import androidx.annotation.Keep;
import unnamed.LogUtils;
import unnamed.NameSuffixes;
import unnamed.ThreadManager;
import unnamed.UiLog;
import unnamed.WmcTask;

@Keep
public class RevokeManager {
    /**
     * Written only under the class lock in getInstance; volatile so a thread reading it outside
     * the lock sees a fully built object.
     */
    public static volatile BaseRegistry instance;

    static {
        ConfigurationCache configurationCache = ConfigurationCache.INSTANCE;
        ConfigurationCache.ConfigChangeListener listener = new ConfigurationCache.ConfigChangeListener() {
            @Override
            public void onConfigChanged(@NonNull Configuration configuration, boolean changed) {
                // With no instance yet there is nothing to refresh, because the first getInstance
                // call reads the configuration as it stands then.
                if (RevokeManager.instance == null) {
                    return;
                }
                // Refresh the existing instance in the background
                WmcTask.Builder builder = new WmcTask.Builder("RevokeManager".concat(".updateInstance"));
                builder.setRunnable(AppTaskRunnable.REVOKE_UPDATE_TASK);
                ThreadManager.execute2(builder.build());
            }
        };
        // Added once, when this class is first initialized, so only changes after that point reach
        // the listener.
        configurationCache.listeners.add(listener);
    }

    @Keep
    public static HistoryStore getInstance() {
        // Double-checked locking: later callers skip the lock, and the second check inside it
        // stops two threads from each building a handler.
        if (instance == null) {
            synchronized (RevokeManager.class) {
                if (instance == null) {
                    instance = createRevokeManager(getRevokeType());
                }
            }
        }
        return instance;
    }

    @Keep
    public static void subscribeNotifications() {
    }

    @Keep
    public static void bindSettings() {
        SettingsManagerImpl settingsManager = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(settingsManager);
        settingsManager.bindSetting("setting_revoke_type_option");
        SettingsManagerImpl settingsManager2 = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(settingsManager2);
        settingsManager2.bindSetting("setting_revoke_file_type_option");
    }

    @NonNull
    public static BaseRegistry createRevokeManager(int type) {
        LogUtils.logWithPrefix("revoke type=", type, "RevokeManager", "getRevokeManager");
        // Type 0 gives HistoryListener, 1 gives EntryRevokeListener and 2 gives
        // RevokeWithFallbackManagerImpl.
        switch (type) {
            case 0:
                return new HistoryListener();
            case 1:
                return new EntryRevokeListener();
            case 2:
                return new RevokeWithFallbackManagerImpl();
            default:
                // An unknown type such as 3 or -1 is reported through an assert log and falls back
                // to the type 0 handler instead of throwing.
                UiLog.logAssertException(new RuntimeException(NameSuffixes.appendIndex("invalid revoke type,", type)));
                return new HistoryListener();
        }
    }

    public static int getRevokeType() {
        // A timer of 0 or below gives 0 and any positive timer gives 1, so this method never
        // returns 2; the fallback manager is built only when a caller passes 2 to
        // createRevokeManager directly.
        if (ConfigurationCache.INSTANCE.getChatRevokeTimer() <= 0) {
            UiLog.debug("RevokeManager", "getRevokeType", "Revoke is disabled");
            return 0;
        }
        UiLog.debug("RevokeManager", "getRevokeType", "isMessageRevokeAvailable=false");
        return 1;
    }
}
