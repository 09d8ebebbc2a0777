package unnamed

// kind tells which request the shared callbacks answer; target is the owner of that request
class CallbackRouter2 private constructor(
    val kind: Int,
    val target: Any
) {

    /** The speaker state a native audio route request ended in. */
    constructor(listener: SpeakerStateListener) : this(0, listener)

    fun forwardSpeakerState(isOn: Boolean) {
        (target as SpeakerStateListener).onSpeakerStateChanged(isOn)
    }
}
