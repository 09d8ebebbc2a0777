/*
 * Immutable holder for an MMS message's subject, parts, transfer flag, content state, expiry and
 * size. Equality and hashing are based on all six values, and it has a readable string form for
 * logging.
 */
package unnamed

class MmsMessage(
    @JvmField val subject: String,
    @JvmField val parts: List<MmsPart>,
    @JvmField val isFtTransferred: Boolean,
    @JvmField val mmsContentState: ValidationResult,
    @JvmField val expireTime: Long,
    @JvmField val messageSize: Long
) {
    /**
     * Starts with Any's default class-name-and-hash text, so two equal messages still print
     * differently; parts print through the list's own toString.
     */
    override fun toString(): String {
        return StringBuilder()
            .append(super.toString())
            .append(", subject= ")
            .append(subject)
            .append(", parts= ")
            .append(parts)
            .append(", partsSize = ")
            .append(parts.size)
            .append(", isFtTransferred= ")
            .append(isFtTransferred)
            .append(", mmsContentState= ")
            .append(mmsContentState)
            .append(", expire= ")
            .append(expireTime)
            .append(", messageSize= ")
            .append(messageSize)
            .toString()
    }

    /**
     * All six fields must match; parts use list equality, so the result also depends on how
     * MmsPart defines equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MmsMessage) return false

        if (subject != other.subject) return false
        if (parts != other.parts) return false
        if (isFtTransferred != other.isFtTransferred) return false
        if (mmsContentState != other.mmsContentState) return false
        if (expireTime != other.expireTime) return false
        if (messageSize != other.messageSize) return false

        return true
    }

    /**
     * Folds the field hashes with multiplier 31 in the same order equals checks them, so equal
     * messages get equal hashes; the boolean adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = subject.hashCode()
        result = 31 * result + parts.hashCode()
        result = 31 * result + (if (isFtTransferred) 1 else 0)
        result = 31 * result + mmsContentState.hashCode()
        result = 31 * result + expireTime.hashCode()
        result = 31 * result + messageSize.hashCode()
        return result
    }
}
