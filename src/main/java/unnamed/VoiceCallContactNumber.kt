/*
 * Room entity for the VOICE_CALL_CONTACT_NUMBER table, keyed by contact id and storing one peer
 * URI per contact.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dortatra.wcl.URI

@Entity(tableName = "VOICE_CALL_CONTACT_NUMBER")
class VoiceCallContactNumber(
        @PrimaryKey
        @ColumnInfo(name = "CONTACT_ID")
        @JvmField
        var contactId: Long,
        @ColumnInfo(name = "PEER")
        @JvmField
        var peer: URI)
