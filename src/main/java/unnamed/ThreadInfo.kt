/*
 * Parcelable summary of a chat thread: group flag, uri, peers, counts, size, labels and flags.
 * Identity depends on the name alone. CREATOR must read the Parcel in the same order that
 * writeToParcel writes it, so adding or reordering a field means changing both.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.dortatra.wcl.URI

@ClassOnlyMarker
class ThreadInfo(val isGroup: Boolean, val uri: URI?,
        val peers: List<URI>,
        val messagesCount: Int, val filesCount: Int, val callsCount: Int, val fileSize: Long,
        val name: String,
        val desc: String,
        val lastTimestamp: String,
        val blocked: Boolean, val hidden: Boolean, val avatar: Boolean) : Parcelable {

    /**
     * Works on the argument, not on this: a non-empty desc wins, then a group uses the peer-based
     * top-level getSubject, and otherwise the result is the formatted display name of uri or, with
     * no uri, name.
     */
    fun getSubject(thread: ThreadInfo): String {
        if (thread.desc.isNotEmpty()) {
            return thread.desc
        } else if (thread.isGroup) {
            return unnamed.getSubject(thread.peers)
        }
        return thread.uri?.let { ChatUtils2.getDisplayNameFormatted(it, false) } ?: thread.name
    }

    /**
     * Groups always count as having content; one-to-one threads need at least one message, file or
     * call.
     */
    fun hasContent() = isGroup || messagesCount > 0 || filesCount > 0 || callsCount > 0

    /**
     * Two threads with the same name are equal even if their uri or counts differ, matching
     * hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        return (other as ThreadInfo).name.contentEquals(name)
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans travel as 1 or 0, and peers are prefixed by their count so the reader knows how
     * many to read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isGroup) 1 else 0)
        out.writeSerializable(uri)
        out.writeInt(peers.size)
        peers.forEach { out.writeSerializable(it) }
        out.writeInt(messagesCount)
        out.writeInt(filesCount)
        out.writeInt(callsCount)
        out.writeLong(fileSize)
        out.writeString(name)
        out.writeString(desc)
        out.writeString(lastTimestamp)
        out.writeInt(if (blocked) 1 else 0)
        out.writeInt(if (hidden) 1 else 0)
        out.writeInt(if (avatar) 1 else 0)
    }

    override fun toString(): String {
        return  "ThreadInfo(" +
                "isGc=" + isGroup + ", uri=" + uri + ", peers=" + peers + ", " +
                "messagesCount=" + messagesCount + ", filesCount=" + filesCount + ", callsCount=" + callsCount +
                ", fileSize=" + fileSize + ", name=" + name + ", desc=" + desc + ", lastTimestamp=" + lastTimestamp +
                ", blocked=" + blocked + ", hidden=" + hidden + ", avatar=" + avatar + ")"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThreadInfo?> = object : Parcelable.Creator<ThreadInfo?> {
            override fun createFromParcel(parcel: Parcel): ThreadInfo {
                val isGroup = parcel.readInt() != 0
                val uri = parcel.readSerializable() as URI?
                val size = parcel.readInt()
                // The count written before the peers sizes the list and bounds the loop.
                val peers: MutableList<URI> = ArrayList(size)
                for (i in 0 until size) {
                    peers.add(parcel.readSerializable() as URI)
                }
                val messages = parcel.readInt()
                val files = parcel.readInt()
                val calls = parcel.readInt()
                val fileSize = parcel.readLong()
                val name = parcel.readString()
                val desc = parcel.readString()
                val lastTimestamp = parcel.readString()
                val blocked = parcel.readInt() != 0
                val hidden = parcel.readInt() != 0
                val avatar = parcel.readInt() != 0
                // The three strings are asserted non-null, since writeToParcel writes them from
                // non-null fields.
                return ThreadInfo(isGroup, uri, peers, messages, files, calls, fileSize, name!!,
                        desc!!, lastTimestamp!!, blocked, hidden, avatar)
            }

            override fun newArray(size: Int): Array<ThreadInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
