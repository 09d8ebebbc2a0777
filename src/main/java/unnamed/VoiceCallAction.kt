package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dortatra.wcl.URI

/**
 * The call type (a VoiceCallActionType) the user last chose for a peer, and the phone account of a
 * CS choice. PEER is the primary key, so each peer keeps one choice.
 */
@Entity(tableName = "VOICE_CALL_ACTION")
class VoiceCallAction(
        @PrimaryKey
        @ColumnInfo(name = "PEER")
        @JvmField var peer: URI,
        @ColumnInfo(name = "VOICE_CALL")
        @JvmField var voiceCall: Int,
        @ColumnInfo(name = "PHONE_ACCOUNT_ID")
        @JvmField var phoneAccountId: String?)
