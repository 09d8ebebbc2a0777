/*
 * Turns a call action chosen in a chat thread into StartCallParams and passes them to the
 * ChatActionListener. Both builders wrap the URI as a single peer and use a voice-only type and
 * the "chat-thread" caller id. They differ in the tech value, with 2 for circuit-switched and 1
 * for VoIP, and in the phone account id. The VoIP builder also runs an MMI check and needs
 * RECORD_AUDIO, requesting it and deferring the call when it is missing. The class is marked
 * UiThread, so its methods are meant to be called on the main thread.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import androidx.annotation.UiThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.URI

@UiThread
class MmsDialogResultHandler(iResultHandler: ChatActionListener)  {
    val resultHandler: ChatActionListener = iResultHandler
    val tag : String = "MmsDialogResultHandler"

    // action: 0 = default (invalid here), 1/3 = circuit-switched, 2/4 = VoIP; 3 and 4 use enriched calling
    @SuppressLint("SwitchIntDef")
    fun handleCallAction(uri: URI, action: Int, phoneAccountId: String?) {
        // Values outside 0 to 4 match no branch and return with no log and no call.
        when (action) {
            0 -> {
                UiLog.warn(tag, "handleCallAction", "Invalid default call action")
            }
            1 -> {
                startCircuitSwitchedCall(uri, false, phoneAccountId)
            }
            2 -> {
                startVoipCall(uri, false)
            }
            3 -> {
                startCircuitSwitchedCall(uri, true, phoneAccountId)
            }
            4 -> {
                startVoipCall(uri, true)
            }
        }
    }

    fun startCircuitSwitchedCall(uri: URI, isEnriched: Boolean, phoneAccountId: String?) {
        val type = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY

        val peer = PeerUtils.fromUri(uri)
        val peers = CollectionUtils2.singletonHashSet(peer)
        // A null account id becomes an empty string, which matches the fixed value used on the
        // VoIP path.
        val id = phoneAccountId ?: ""

        // Throws IllegalArgumentException naming the peers and type; the type is fixed above, so
        // only an empty peer set can trip this.
        require(!(CollectionUtils2.isEmptyCollection(peers) || type == null)) {
            "invalid params mPeers=" + peers + " callType=" + type
        }

        val params = StartCallParams()
        params.peers = peers
        // circuit-switched
        params.tech = 2
        params.callType = type
        params.subject = null
        params.useEnrichCall = isEnriched
        params.showWarningDialogs = true
        params.callerId = "chat-thread"
        params.useActionCall = false
        params.phoneAccountId = id
        params.lineIdentity = null

        resultHandler.startCall(params)
    }


    fun startVoipCall(uri: URI, isEnriched: Boolean) {
        val type = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY

        val peer = PeerUtils.fromUri(uri)
        val peers = CollectionUtils2.singletonHashSet(peer)

        require(!(CollectionUtils2.isEmptyCollection(peers) || type == null)) {
            "invalid params mPeers=" + peers + " callType=" + type
        }

        val params = StartCallParams()
        params.peers = peers
        // VoIP
        params.tech = 1
        params.callType = type
        params.subject = null
        params.useEnrichCall = isEnriched
        params.showWarningDialogs = true
        params.callerId = "chat-thread"
        params.useActionCall = false
        params.phoneAccountId = ""
        params.lineIdentity = null

        // Runs before the permission check, so it happens even when the call itself is deferred.
        EnrichedCallUtils.handleMmi(COMLibApp.getContext(), uri)
        if (!PermissionUtils.hasPermissions(Manifest.permission.RECORD_AUDIO)) {
            // The call is not started here: this handler and the built params go to ParamsRunnable
            // together with the RECORD_AUDIO request.
            resultHandler.requestPermissions(59,
                ParamsRunnable(this, params, 1), Manifest.permission.RECORD_AUDIO)
        } else {
            resultHandler.startCall(params)
        }
    }
}
