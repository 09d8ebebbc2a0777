package unnamed;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Call types a voice call action can take (VoiceCallAction.voiceCall). CallsManagerImpl turns them
 * into techs: the CS types into tech 2, the IP types into tech 1.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({VoiceCallActionType.NONE, VoiceCallActionType.CS_CALL, VoiceCallActionType.IP_CALL,
        VoiceCallActionType.ENRICHED_CS_CALL, VoiceCallActionType.ENRICHED_IP_CALL, VoiceCallActionType.DEFAULT_CALL})
public @interface VoiceCallActionType {

    int NONE = 0;
    int CS_CALL = 1;
    int IP_CALL = 2;
    int ENRICHED_CS_CALL = 3;
    int ENRICHED_IP_CALL = 4;
    /** No choice stored: the configured default call type applies. */
    int DEFAULT_CALL = 5;
}
