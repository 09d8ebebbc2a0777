package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.api.CallAPI

// kind tells which request the callback answers; target is its owner
class TaggedCallbackHandler private constructor(
    val kind: Int,
    val target: Any
) : CallAPI.CallActionCallback {

    /** The result of sending DTMF tones on an IP call. */
    constructor(handler: IPCallHandler) : this(0, handler)

    override fun onCallAction(uri: URI, success: Boolean) {
        UiLog.debug("IPCallHandler", "dialDTMF.dialDTMF", "uri=$uri success=$success")
    }
}
