/*
 * Describes a terms prompt; hasUpgradeUrl is computed once at construction from data, so later map
 * changes don't update it.
 */
package unnamed

import com.dortatra.wcl.UserInputInterface
import java.util.HashMap

data class Terms(
    val callback: UserInputInterface.TermsCallback,
    val title: String,
    val message: String,
    val hasAcceptBtn: Boolean,
    val hasRejectBtn: Boolean,
    val version: Int,
    val data: HashMap<String, String>
) {
    val hasUpgradeUrl = data.containsKey("/application/serviceproviderext/appupgrade/upgradeurl")
}
