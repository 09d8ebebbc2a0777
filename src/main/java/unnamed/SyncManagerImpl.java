/*
 * Relays sync progress from the core library to registered listeners. The constructor subscribes
 * to progress at once only if the core is already initialized. Otherwise it stays registered with
 * ControlManagerImpl, and onControlEvent schedules a DeferredActionRunnable once initialization is
 * reported. stateRequested stops the constructor from subscribing twice. Each progress value is
 * divided by 10, stored in progress and pushed to every listener.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.COMLib;

import java.util.Set;

import sg.caltevia.tpg4gvoice.chats.SyncManager;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public class SyncManagerImpl implements SyncManager, COMLib.SyncProgressChangedCallback, ControlListener {

    /**
     * Current sync progress
     */
    public int progress = 0;
    /**
     * Registered progress listeners
     */
    public Set<PageSelectionListener> listeners = CollectionUtils2.newConcurrentSet();
    /**
     * Whether the sync progress subscription was already made
     */
    public boolean stateRequested;

    public SyncManagerImpl() {
        ControlManagerImpl manager = (ControlManagerImpl) ControlManager.getInstance();
        // The contains check keeps this object from being registered twice.
        if (!manager.listeners.contains(this)) {
            manager.listeners.add(this);
        }

        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            manager = (ControlManagerImpl) ControlManager.getInstance();
            // The core is already initialized, so this listener is removed again and the progress
            // subscription is made directly.
            if (manager.listeners.contains(this)) {
                manager.listeners.remove(this);
            }

            if (!stateRequested) {
                stateRequested = true;
                COMLibApp.comLibInstance().subscribeSyncProgressChanged(this);
            }
        }

    }

    @Override
    public void onControlEvent(final ControlManagerImpl.ComLibState state) {
        UiLog.debug("SyncManagerImpl", "onStateChanged", "State=" + state);

        // Events that arrive before initialization are ignored; this object keeps listening for a
        // later one.
        if (!((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            return;
        }

        final WmcTask.Builder builder = new WmcTask.Builder("SyncManagerImpl".concat(".onStateChanged"));
        builder.priority = 1;
        builder.duplicatedPolicy = 1;
        builder.setRunnable(new DeferredActionRunnable(this));

        ThreadManager.execute2(builder.build());
    }

    /**
     * Updates the sync progress.
     *
     * @param value Progress.
     */
    public final void updateProgress(final int value) {
        LogUtils.logWithPrefix("progress = ", value, "SyncManagerImpl", "updateProgressSync");
        progress = value;
        final Set<PageSelectionListener> listeners = this.listeners;

        // Each listener gets the scaled value through onPageSelected, on the thread that called
        // updateProgress.
        for (final PageSelectionListener listener : listeners) {
            UiLog.debug("SyncManagerImpl", "notifyListeners", "value = " + value);
            listener.onPageSelected(value);
        }

    }

    @Override
    public void onSyncProgressChanged(final long value) {
        LongLog.logLong("value = ", value, "SyncManagerImpl", "onSyncProgressChanged");

        // The cast binds before the division, and integer division truncates: 735 becomes 73, and
        // 9 becomes 0.
        final int round = (int) value / 10;
        updateProgress(round);
    }
}
