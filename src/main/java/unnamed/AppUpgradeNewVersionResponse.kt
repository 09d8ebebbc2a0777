/*
 * Gson model for a new-version reply: latest version, upgrade URL, what's-new text and whether the
 * upgrade is mandatory.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AppUpgradeNewVersionResponse (
    @SerializedName("latestVersion")
    val latestVersion: String,
    @SerializedName("upgradeUrl")
    val upgradeUrl: String,
    @SerializedName("whatsNew")
    val whatsNew: String,
    @SerializedName("mandatory")
    val mandatory: Boolean
) {
}
