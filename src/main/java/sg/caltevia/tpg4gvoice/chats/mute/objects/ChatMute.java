package sg.caltevia.tpg4gvoice.chats.mute.objects;

import androidx.annotation.NonNull;
import unnamed.UiLog;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import java.util.Date;

import androidx.annotation.Keep;

/**
 * Class representing the local mute properties for a chat. The mute properties will be saved in
 * the {@code CHAT_MUTE} table.
 */
@Keep
@Entity(tableName = "CHAT_MUTE")
public class ChatMute {

    /**
     * Chat uri that will be muted, in its clean form.
     * The field is called {@code identifier}, however in the db the column name is uriClean.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "uriClean")
    public String identifier;

    /**
     * Complete chat uri that will be muted.
     */
    @ColumnInfo(name = "uriComplete")
    public String uriComplete;

    /**
     * Timestamp when the chat was muted, i.e., the current time of device when this object was
     * created (in milliseconds).
     */
    @ColumnInfo(name = "timestamp")
    public long timestamp;

    /**
     * The mute duration for this chat (in milliseconds).
     */
    @ColumnInfo(name = "muteDuration")
    public long muteDuration;

    /**
     * flag indicating if the chat is muted indefinitely or not, i.e. the mute duration is
     * {@link Long#MAX_VALUE}.
     */
    @ColumnInfo(name = "isForever")
    public boolean isForever;

    /**
     * Unique identifier of the mute option applied to this chat
     */
    @ColumnInfo(name = "uniqueIdentifier")
    public String uniqueIdentifier;

    /**
     * boolean indicating if the chat is a group chat or not
     */
    @ColumnInfo(name = "isGroupChat")
    public boolean isGroupChat;

    /**
     * Room ignores this constructor and uses the no-argument one when reading rows. This one
     * builds a new mute from the chat URI and the chosen option.
     */
    @Ignore
    public ChatMute(@NonNull final URI identifier, @NonNull MuteValue muteValue){
        this.identifier = identifier.toString(1);
        this.uriComplete = identifier.toString(2);
        this.isGroupChat = GroupChatUtils.isGroupChatURI(identifier);
        // The clock is read once and the same value is passed to computeMuteDuration, so
        // getExpiryTime matches the option. For an "until" option, timestamp plus duration lands
        // on the chosen time of day.
        timestamp = System.currentTimeMillis();
        muteDuration = muteValue.computeMuteDuration(timestamp);
        // Only a duration of exactly Long.MAX_VALUE counts as forever. A duration of -1, for "off"
        // or a failed parse, gives an expiry already in the past.
        isForever = muteDuration == Long.MAX_VALUE;
        uniqueIdentifier = muteValue.uniqueIdentifier;
        UiLog.debug("ChatMute", "setNotificationProperties", "set mute time to: " + new Date(getExpiryTime()));
    }

    /**
     * Method that returns the point in time when the mute period will expire for this chat
     *
     * @return milliseconds. Equal to timestamp + muteDuration.
     */
    public long getExpiryTime() {
        return timestamp + muteDuration;
    }

    /**
     * Method that checks if the expiry time is ended compared with current timestamp
     *
     * @return true if chat is muted false otherwise.
     */
    public boolean isMuted() {
        // For a forever mute, timestamp + Long.MAX_VALUE wraps to a negative number and the
        // comparison is false. The isForever flag is what keeps such a chat muted.
        return timestamp + muteDuration > System.currentTimeMillis() || isForever;
    }

    @Override
    public String toString() {
        return "ChatMute{" +
                "uriClean='" + identifier + '\'' +
                ", timestamp=" + timestamp +
                ", muteDuration=" + muteDuration +
                ", isForever=" + isForever +
                ", uniqueIdentifier=" + uniqueIdentifier +
                '}';
    }

    /**
     * Needed by Room to build rows read from the CHAT_MUTE table.
     */
    public ChatMute() {}
}
