/*
 * Holds an audio file's path, ftId and duration, plus a mutable position; equals compares all four
 * fields, while toString leaves position out.
 */
package unnamed

class AudioListenerDescriptor(@JvmField val filePath: String, @JvmField val ftId: Int, duration: Int) {
    @JvmField
    val duration = duration

    /**
     * Starts at -1 and is the only field that can change after construction.
     */
    @JvmField
    var position = -1

    /**
     * The no-argument form gives an empty path, ftId -1 and duration 0.
     */
    constructor() : this("", -1, 0)

    override fun equals(other: Any?): Boolean {
        if (other !is AudioListenerDescriptor) return false;
        return filePath == other.filePath &&
                ftId == other.ftId &&
                duration == other.duration &&
                position == other.position

    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = result * 31 + filePath.hashCode()
        result = result * 31 + ftId
        result = result * 31 + duration
        result = result * 31 + position
        return result
    }

    override fun toString(): String {
        return "AudioListenerDescriptor(filePath=$filePath, ftId=$ftId, duration=$duration)"
    }
}
