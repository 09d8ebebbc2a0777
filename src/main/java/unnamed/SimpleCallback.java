/*
 * One callback object serving several interfaces, whose kind field affects only isAvailable.
 * dispatch rewrites a quick-share preference with null, and a backup dry run forwards non-null
 * estimates to every registered BackupManager listener. A finished peer-list operation is only
 * logged.
 */
package unnamed;

import com.dortatra.wcl.api.BackupAPI;
import com.dortatra.wcl.api.PeerAPI;
import com.dortatra.wcl.api.backup.BackupEstimates;

import java.util.List;

import sg.caltevia.tpg4gvoice.backup.BackupManager;

public final class SimpleCallback implements BackupAPI.BackupDryRunCallback, PeerAPI.PeerListOperationCallback, ActionRegistry.KeyAction, CheckableAction, ActionDispatcher {

    /**
     * Shared instances for kinds 0, 1, 3, 4 and 5; no constant uses kind 2.
     */
    public static final SimpleCallback TYPE_DEFAULT = new SimpleCallback(0);
    public static final SimpleCallback TYPE_ALT = new SimpleCallback(1);
    public static final SimpleCallback TYPE_FEATURE = new SimpleCallback(3);
    public static final SimpleCallback TYPE_EXTRA = new SimpleCallback(4);
    public static final SimpleCallback TYPE_LAST = new SimpleCallback(5);
    public final int kind;

    public SimpleCallback(final int kind)
    {
        this.kind = kind;
    }

    @Override
    public void dispatch()
    {
        // The same key is passed for both name arguments, and the value is null.
        PreferenceUtils.replacePreference( PreferencesManager.getUserInstance( false ), "default_quick_share_photo_camera",
                "default_quick_share_photo_camera", null );
    }

    @Override
    public boolean isAvailable()
    {
        // Kind 3 checks isFeatureAvailable; every other kind, including 0, 1, 4 and 5, falls to
        // isDefaultAvailable.
        switch ( this.kind )
        {
            case 3:
            {
                return CallSettings.isFeatureAvailable();
            }
            default:
            {
                return CallSettings.isDefaultAvailable();
            }
        }
    }

    @Override
    public void onBackupDryRun( final int result, final BackupEstimates estimates )
    {
        BackupManager manager = BackupManager.instance;
        LogUtils.logWithPrefix("Backup dry run finished with status: ", result, "BackupManager", "getAllBackupThreads.Runnable.backupDryRun");

        // Null estimates are logged but reach no listener.
        if( estimates != null )
        {
            for( final BackupEventListener listener : BackupManager.eventListeners )
            {
                listener.onEstimatesReady( estimates );
            }
        }
    }

    @Override
    public void onOperationFinished( final List nicknames, final boolean success )
    {
        UiLog.trace( "ChatbotsManagerImpl", "addKnownPeer.addKnownPeer", "success = " + success );
    }
}
