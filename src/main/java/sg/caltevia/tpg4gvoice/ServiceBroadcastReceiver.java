/*
 * Logs each received broadcast and discards it unless COMLib reports initialized through
 * ControlManagerImpl. ACTION_SIM_STATE_CHANGED is the only action acted on: it becomes a
 * priority-6 WmcTask that runs the shared SimStateChangeHandler instance through ThreadManager.
 * Any other action is only logged.
 */
package sg.caltevia.tpg4gvoice;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

import unnamed.SimStateChangeHandler;
import unnamed.ThreadManager;
import unnamed.ToStringUtils;
import unnamed.UiLog;
import unnamed.WmcTask;

/**
 * {@link ServiceBroadcastReceiver} Receives broadcast messages handled by the service.<br>
 * SIM state changes are dispatched to a background task.
 */
public class ServiceBroadcastReceiver extends SafeBroadcastReceiver  {

    /** Logging tag */
    private static final String TAG = "ServiceBroadcastReceiver";

    public static final int DEFAULT_CODE = 0;

    @Override
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
        UiLog.info(TAG, "onValidIntentReceived", ToStringUtils.describeIntent(intent));

        //COMLib needs to be initialized before processing any data
        if (!((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            UiLog.warn(TAG, "onValidIntentReceived", "COMLib not initialized. Event discarded");
            return;
        }

        String action = intent.getAction();
        // Actions other than a SIM state change fall through and nothing further is done.
        if (Intent.ACTION_SIM_STATE_CHANGED.equals(action)) {
            WmcTask.Builder builder = new WmcTask.Builder(TAG + ".onValidIntentReceived");
            builder.priority = 6;
            // The same SimStateChangeHandler instance is the runnable for every SIM state
            // broadcast.
            builder.setRunnable(SimStateChangeHandler.INSTANCE);
            WmcTask task = builder.build();
            ThreadManager.execute(task);
        }

    }

}
