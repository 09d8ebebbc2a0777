package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.Map;

/**
 * Told the participants' states of a broadcast entry once BroadcastParticipantsStatesCache has
 * loaded or updated them: a message's delivery states, or a file's (or location's).
 */
public interface ChatUpdateListener {

    void onMessageParticipantsStatesChanged(@NonNull HistoryID historyId,
            @NonNull Map<URI, GroupChatMessage.ParticipantState> participantsStates);

    void onParticipantsStatesChanged(@NonNull HistoryID historyId,
            @NonNull Map<URI, FileTransferInfo.ParticipantState> participantsStates);
}
