/*
 * Turns a click on a mention into a local broadcast carrying a ParticipantMention built from the
 * span's URI.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.WmcApplication

class MentionClickableSpan(private val uri: URI) : ClickSpan() {
    override fun onClick(widget: View) {
        val mention = ParticipantMention("", uri, -1L)
        val intent = Intent("action.chat.mention.click")
        intent.putExtra("EXTRA_CLICKED_MENTION", mention)

        if (WmcApplication.debugMode) {
        }
        // Receivers must register through LocalBroadcastManager for this action and read the
        // mention from the EXTRA_CLICKED_MENTION extra.
        LocalBroadcastManager.getInstance(COMLibApp.getContext()).sendBroadcast(intent)
    }
}
