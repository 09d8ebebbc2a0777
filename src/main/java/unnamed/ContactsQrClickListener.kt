package unnamed

import android.content.Intent
import android.view.View
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment
import sg.caltevia.tpg4gvoice.settings.ui.SettingsMyQRCodeActivity

class ContactsQrClickListener(
    val fragment: ContactsListFragment,
    mainActivity: Int
) : ClickListenerBase, ViewClickListener {

    override fun onClick(v: View) {
        val context = fragment.context
        // Does nothing when the fragment is detached and has no context. This avoids starting an
        // activity without one.
        context?.let {
            // The My QR code screen reads no extras, so the plain screen intent is enough.
            val myQrCodeIntent: Intent = SharedHelperHolder.getHelper().createIntent(it, SettingsMyQRCodeActivity::class.java)
            fragment.startActivity(myQrCodeIntent)
        }
    }
}
