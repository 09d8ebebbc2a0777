/*
 * Handles the broadcast sent by the picture-in-picture microphone action that
 * BaseCallActivity.buildPipActions builds. The intent's action is checked first. The peer extra is
 * then read and resolved to a call through CallUtils. Any mismatch or missing value ends handling
 * with a log line. Only when both resolve is the peer handed to CallsManager to set the
 * microphone.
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
import unnamed.Peer;
import unnamed.StringBuilderUtils;
import unnamed.UiLog;

/**
 * Receives actions from the PIP actions
 */
public class PIPActionsReceiver extends SafeBroadcastReceiver {

    @Override
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
        final String action = intent.getAction();
        // Any action other than the single PIP microphone action is logged as an error and
        // dropped.
        if (!"call_action_pip_audio_mic".equals(action)) {
            UiLog.error("PIPActionsReceiver", "onValidIntentReceived", StringBuilderUtils.builderOf("Unsupported action for PIP. Action ").append(action).toString());
            return;
        }
        // This action string and this peer extra are the ones BaseCallActivity.buildPipActions
        // puts into the intent, so a rename on either side must be matched on the other.
        final Peer peer = intent.getParcelableExtra("call_action_peer");
        if (peer == null) {
            UiLog.debug("PIPActionsReceiver", "onValidIntentReceived", "Peer was null. Ignoring...");
            return;
        }

        final CallBase call = CallUtils.findCallById(peer);
        if (call == null) {
            UiLog.debug("PIPActionsReceiver", "onValidIntentReceived", "No call active for existing peer. Ignoring...");
            return;
        }
        UiLog.debug("PIPActionsReceiver", "onValidIntentReceived", StringBuilderUtils.builderOf("Going to update mic state from PIP for uri ").append(peer).toString());
        // The flag passed is the negation of CallUtils.isCallConnected for the resolved call, so a
        // connected call gets false and any other state gets true.
        CallsManager.getInstance().setMicrophone(peer, !CallUtils.isCallConnected(call));
    }
}
