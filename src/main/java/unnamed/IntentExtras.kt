/*
 * Reads one extra by key; throws if the intent carries no extras.
 */
package unnamed

import android.content.Intent

fun getExtra(intent: Intent, key: String): Any? {
    val bundle = intent.extras
    return bundle!!.get(key)
}
