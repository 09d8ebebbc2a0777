/*
 * On every edit, rebuilds the contact's display and phonetic names from the trimmed given-name and
 * family-name fields.
 */
package unnamed

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

open class NameTextWatcher(@JvmField val owner: ContactEditorFragment) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Both fields are read in full, so an edit to either one rebuilds the whole name; the !!
        // throws if a field is not set.
        val firstName = CoreUtils.trimWhitespace(owner.givenNameField!!.text.toString())
        val lastName = CoreUtils.trimWhitespace(owner.familyNameField!!.text.toString())

        val contact = owner.contact
        val displayName = unnamed.buildDisplayName(firstName.toString(), lastName.toString())
        val displayPhoneticName = unnamed.buildAlternativeDisplayName(firstName, lastName)
        // displayNameSource is 0 only when both trimmed fields are empty. For example, a first
        // name of "  " and a last name of "Lee" gives 2.
        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            contact.displayNameSource = 0
        } else {
            contact.displayNameSource = 2
        }
        contact.updateNames(displayName, displayName, displayPhoneticName, displayPhoneticName)
    }

    override fun afterTextChanged(editable: Editable?) {}
}
