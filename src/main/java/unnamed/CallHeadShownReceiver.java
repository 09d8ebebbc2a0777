package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;

/**
 * CsCallHandler's receiver of the local "broadcast_call_head_shown" broadcast: the call head is up
 * over a native CS call, which the handler follows through the engine's call state events.
 */
public class CallHeadShownReceiver extends SafeBroadcastReceiver {

    public final CsCallHandler handler;

    public CallHeadShownReceiver(@NonNull CsCallHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
        UiLog.debug("CSCallHandler", "onCallHeadShown", "intent=" + intent);
    }
}
