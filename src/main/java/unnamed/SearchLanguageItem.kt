/*
 * A Parcelize-generated parcelable pairing of a language item with an integer type.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchLanguageItem(
    val languageItem: LanguageItem,
    val type: Int
): Parcelable
