package unnamed

/**
 * Holds one voice-call option. Equality and hashing use only voiceCallType and lineIdentity, so
 * options that differ only in isEnabled count as equal.
 */
class VoiceCallActionOption(val voiceCallType: Int, val lineIdentity: String?, val isEnabled: Boolean) {

    override fun equals(obj: Any?): Boolean {
        if (obj !is VoiceCallActionOption) {
            return false
        }
        val other = obj as VoiceCallActionOption?
        return if (voiceCallType != other!!.voiceCallType) {
            false
        } else lineIdentity == other.lineIdentity
    }

    override fun hashCode(): Int {
        // A null lineIdentity hashes as 0, so type 2 with no line gives 2 * 31 + 0 = 62.
        return voiceCallType * 31 + lineIdentity.hashCode()
    }

    override fun toString(): String {
        return ("VoiceCallActionOption: {voiceCallType="
                + voiceCallType
                + ", lineIdentity="
                + lineIdentity
                + ", isEnabled=" + isEnabled
                + "}"
                )
    }

}
