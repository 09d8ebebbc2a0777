package sg.caltevia.tpg4gvoice;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ThreadManager;
import unnamed.UiLog;
import unnamed.WmcTask;

/**
 * Base class of the app's broadcast receivers, over the SDK's receiver that drops invalid intents.
 * An intent that {@link #isIntentAllowed} refuses is dropped; the others reach {@link #handleIntent},
 * at once, or on a task thread when {@link #shouldDeferReceive} asks for it (the broadcast then
 * stays pending until the task ends).
 */
public abstract class SafeBroadcastReceiver extends com.dortatra.wcl.SafeBroadcastReceiver {

    /**
     * @return the tag of this receiver's log lines
     */
    @NonNull
    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * @return whether this receiver accepts the intent
     */
    public boolean isIntentAllowed(@NonNull Intent intent) {
        return true;
    }

    /**
     * @return whether the intent is handled on a task thread rather than on the main thread
     */
    public boolean shouldDeferReceive(@NonNull Intent intent) {
        return false;
    }

    @Override
    public void onValidIntentReceived(@Nullable final Context context, @NonNull final Intent intent) {
        if (!isIntentAllowed(intent)) {
            UiLog.warn(getLogTag(), "onValidIntentReceived", "Intent not allowed. action=" + intent.getAction());
            return;
        }
        if (!shouldDeferReceive(intent)) {
            handleIntent(context, intent);
            return;
        }
        final PendingResult pendingResult = goAsync();
        WmcTask.Builder builder = new WmcTask.Builder(getLogTag() + ".onValidIntentReceived");
        builder.setRunnable(() -> {
            try {
                handleIntent(context, intent);
            } finally {
                if (pendingResult != null) {
                    pendingResult.finish();
                }
            }
        });
        ThreadManager.execute2(builder.build());
    }

    /**
     * Handles an intent that this receiver accepted.
     */
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
    }
}
