/*
 * Exposes a contacts tab entry through TabItem. The id comes from the constructor, and the icon is
 * resolved through AttributeManager from the actionNavContacts theme attribute. The name id and
 * description are fixed, and there is no label. isAvailable returns false after calling the
 * interface default, and start and stop do nothing.
 */
package sg.caltevia.tpg4gvoice.contacts.list.ui

import android.content.Context
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import unnamed.TabItem
import androidx.annotation.Keep

@Keep
class ContactsItem @Keep constructor(private val itemId: Int, val listener: TabItem.ActionListener) :
    TabItem {
    override val name: Int
        get() = 2131888285

    override val icon: Int
        get() = AttributeManager.INSTANCE.getResourceId(R.attr.actionNavContacts)

    override val label: String?
        get() {
            return null
        }

    override val id: Int
        get() = this.itemId

    override fun isAvailable(context: Context): Boolean {
        super.isAvailable(context)
        return false
    }

    override fun start() {
    }

    override fun stop() {
    }

    override val description: String
        get() {
            return "Contacts"
        }
}
