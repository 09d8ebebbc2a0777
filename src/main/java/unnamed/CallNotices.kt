package unnamed

import android.content.Context
import android.widget.Toast
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.multiline.MultiLineManager

/**
 * Notices shown to the user as a call is placed.
 */
object CallNotices {

    /**
     * An alternate call placed without a line identity: when the called URI is one of the user's
     * own lines (multi-line), a short notice names that line before the call goes on.
     */
    @JvmStatic
    fun warnSecondaryLine(context: Context?, uri: URI?) {
        if (context == null || uri == null) {
            return
        }
        val line = MultiLineManager.getInstance().findItemByUri(uri) ?: return
        val name = if (line.name.isNullOrEmpty()) uri.toString() else line.name
        UiLog.debug("CallNotices", "warnSecondaryLine", "Calling own line $name")
        Toast.makeText(context, context.getString(R.string.call_secondary_line_warning, name), Toast.LENGTH_SHORT).show()
    }
}
