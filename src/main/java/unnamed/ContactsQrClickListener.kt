/*
 * Handles a click by asking the shared helper for the my-QR-code screen intent and starting it
 * from the contacts list fragment.
 */
package unnamed

import android.content.Intent
import android.view.View
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

class ContactsQrClickListener(
    val fragment: ContactsListFragment,
    mainActivity: Int
) : ClickListenerBase, ViewClickListener {

    override fun onClick(v: View) {
        val context = fragment.context
        // A fragment that is not attached has a null context, and then the click does nothing.
        context?.let {
            val myQrCodeIntent: Intent = SharedHelperHolder.getHelper().openMyQRCodeScreen(it, 3, true)
            fragment.startActivity(myQrCodeIntent)
        }
    }
}
