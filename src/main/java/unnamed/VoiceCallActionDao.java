package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

import java.util.List;

/**
 * The voice call action chosen per peer (table VOICE_CALL_ACTION). VoiceCallActionDao_Impl holds
 * the statements.
 */
@Dao
@WorkerThread
public interface VoiceCallActionDao {

    /** Deletes the actions of these peers. */
    void delete(List<VoiceCallAction> models);

    /** The actions bound to a phone account that is not one of these ids. */
    List<VoiceCallAction> findExcludingPhoneAccountIds(List<String> phoneAccountIds);

    /** Every stored action (VoiceCallActionManager's cache load). */
    List<VoiceCallAction> getAllCallActions();
}
