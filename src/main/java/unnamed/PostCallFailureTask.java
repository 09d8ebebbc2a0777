package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;

import sg.caltevia.tpg4gvoice.R;

/**
 * A post-call note that failed to reach a peer without messaging is sent again as SMS once a SIM
 * slot is active: its reason as text, or for a voice note the voice note text with its length
 * (the recording itself cannot go by SMS).
 */
public final class PostCallFailureTask implements SimCardUtils.SimSlotCallback {

    public final EnrichedCallManager manager;
    /** The peer, with the SMS schema. */
    public final URI uri;
    public final boolean hasVoiceNote;
    public final EnrichedCallingPostCall postCall;
    /** The voice note's length in seconds (0 without one). */
    public final int voiceNoteDuration;

    public PostCallFailureTask(EnrichedCallManager manager, URI uri, boolean hasVoiceNote,
                               EnrichedCallingPostCall postCall, int voiceNoteDuration) {
        this.manager = manager;
        this.uri = uri;
        this.hasVoiceNote = hasVoiceNote;
        this.postCall = postCall;
        this.voiceNoteDuration = voiceNoteDuration;
    }

    @Override
    public void onSlotSelected(SIMSlotInfo simSlotInfo) {
        String text = postCall.getReason();
        if (hasVoiceNote) {
            String voiceNote = COMLibApp.getContext().getString(R.string.reason_voice_note)
                    + " (" + DateUtils.formatElapsedTime(voiceNoteDuration) + ")";
            text = TextUtils.isEmpty(text) ? voiceNote : text + "\n" + voiceNote;
        }
        if (TextUtils.isEmpty(text)) {
            UiLog.warn("EnrichedCallManagerImpl", "onPostCallStateChange", "failed post call without content; peer=" + uri);
            return;
        }
        UiLog.debug("EnrichedCallManagerImpl", "onPostCallStateChange", "send failed post call as SMS to " + uri);
        manager.sendTextMessage(uri, text);
    }

    @Override
    public void onNoSim() {
        UiLog.warn("EnrichedCallManagerImpl", "onPostCallStateChange", "no SIM to send the failed post call to " + uri);
    }
}
