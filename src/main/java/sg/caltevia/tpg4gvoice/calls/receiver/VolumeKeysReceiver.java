/*
 * Reacts to volume-change and screen-off broadcasts by silencing the ringtone of the current call.
 * After the action filter, it logs the volume stream value when one is present. It then looks up
 * the current call via CallUtils. Only when that call's getRole() returns 1 does it ask the
 * CallsManager singleton to mute the ringtone for that call's peer.
 */
package sg.caltevia.tpg4gvoice.calls.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;
import sg.caltevia.tpg4gvoice.calls.CallsManager;

import unnamed.CallBase;
import unnamed.CallUtils;
import unnamed.StringBuilderUtils;
import unnamed.UiLog;

/**
 * Receives broadcast volume keys ("android.media.VOLUME_CHANGED_ACTION") or screen off ({@link android.content.Intent#ACTION_SCREEN_OFF})
 * and silences the current incoming call.
 */
public class VolumeKeysReceiver extends SafeBroadcastReceiver {

    @Override
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
        // Handling returns only when the action matches neither string, so either of the two
        // broadcasts passes through.
        if (!"android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && !Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // Ignore unsupported intents.
            return;
        }
        // The stream value is used only in this log line, which is skipped when the extra is
        // absent.
        if (intent.hasExtra("android.media.EXTRA_VOLUME_STREAM_VALUE")) {
            final int streamValue = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
            UiLog.debug("VolumeKeysReceiver", "onValidIntentReceived", StringBuilderUtils.builderOf("Action : ").append(intent.getAction()).append(" / volume : ").append(streamValue).toString());
        }

        final CallBase currentCall = CallUtils.getCurrentCall();
        if (currentCall == null) {
            // No current calls. Ignoring volume keys pressed.
            return;
        }
        // Only a call whose getRole() returns 1 goes on to be silenced; any other role returns
        // without action.
        if (currentCall.getRole() != 1) {
            // Call is not incoming, ignoring.
            return;
        }
        UiLog.debug("VolumeKeysReceiver", "onValidIntentReceived", "Silencing incoming call");
        CallsManager.getInstance().muteRingtone(currentCall.getPeer());
    }
}
