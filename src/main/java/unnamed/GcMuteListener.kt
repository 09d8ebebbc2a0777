package unnamed

import com.dortatra.wcl.URI

// Reports whether a group chat may show incoming message notifications (only when it is not muted).
class GcMuteListener(
    val gcUri: URI,
    val enabledSink: DeferredValue<Boolean>,
) : Function1<Boolean, Unit> {

    override fun invoke(muted: Boolean) {
        // Only the muted case is logged, which explains why notifications are withheld.
        if (muted) {
            UriLogger.log(
                "GC is muted: ",
                gcUri,
                TAG,
                "meetsShowingConditionsForIncomingGcMessage.whenReady",
            )
        }
        // The sink gets the inverse of muted, so true means notifications may show.
        enabledSink.setValue(!muted)
    }

    companion object {
        private const val TAG = "TextNotificationsVerifier"
    }
}
