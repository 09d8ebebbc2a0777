package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

import java.util.List;

/**
 * Room DAO of VOICE_CALL_CONTACT_NUMBER (the peer a contact's voice call action was set for). Its
 * rows are written and deleted through VoiceCallContactNumberDao's statements.
 */
@WorkerThread
@Dao
public interface VoiceCallContactNumberAccess {
    /** Every stored contact number (VoiceCallActionManager's cache load). */
    List<VoiceCallContactNumber> getAllCallNumbers();
}
