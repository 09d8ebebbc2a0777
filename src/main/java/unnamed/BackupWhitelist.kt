/*
 * Gson-mapped record holding a package name plus its dangerous and normal strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BackupWhitelist(

    @SerializedName("pckgName")
    val pckgName: String,

    @SerializedName("dangerous")
    val dangerous: String,

    @SerializedName("normal")
    val normal: String
)
