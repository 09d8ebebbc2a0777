package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Class for holding a language item with its description, code and identifier.
 */
@Parcelize
data class LanguageItem(
    @SerializedName("description")
    val description: String,

    @SerializedName("code")
    val code: String,

    @SerializedName("identifier")
    val identifier: String
) : Parcelable
