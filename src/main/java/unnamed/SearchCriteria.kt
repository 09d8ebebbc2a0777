/*
 * Holds a search query in raw and normalized form, plus three match flags, and can be passed
 * through a `Parcel`. Equality and hashing use only the normalized text and the flags. Search
 * words are split lazily from the normalized text on first access.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.util.Objects

/**
 * Search criteria bundle.
 * This includes the criteria string, its normalized variant and the search options.
 */
class SearchCriteria @JvmOverloads constructor(
    val criteria: String = "",
    val normalizedCriteria: String = "",
    val exactMatch: Boolean = false,
    val wholeWord: Boolean = false,
    val caseSensitive: Boolean = false
) : Parcelable {
    // Words of the normalized criteria, computed on first use.
    val searchWords by lazy {
        // `normalizedCriteria` goes through `TextNormalizer.normalize` with argument 2 before
        // splitting. The result is cached, which holds because every field is a `val`.
        TextMatcher.splitWords(
            TextNormalizer.normalize(
                normalizedCriteria, 2
            )
        )
    }

    /**
     * Checks if search criteria has criteria text
     */
    fun hasNormalizedCriteria(): Boolean {
        // Only the normalized text is checked. A raw criteria of "Ab" with an empty normalized
        // form counts as having no criteria.
        return normalizedCriteria.isNotEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (null == other || javaClass != other.javaClass) {
            return false
        }

        val that = other as SearchCriteria

        // The raw `criteria` is left out, so two objects that differ only in raw text compare
        // equal.
        return (exactMatch == that.exactMatch && wholeWord == that.wholeWord
                && caseSensitive == that.caseSensitive
                && normalizedCriteria == that.normalizedCriteria)
    }

    override fun hashCode(): Int {
        // This hashes the same four fields that `equals` compares, so equal objects always hash
        // alike.
        return Objects.hash(normalizedCriteria, exactMatch, wholeWord, caseSensitive)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is two strings and then three ints, and `createFromParcel` must read them
     * back in the same order. Each flag is stored as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(criteria)
        out.writeString(normalizedCriteria)
        out.writeInt(if (exactMatch) 1 else 0)
        out.writeInt(if (wholeWord) 1 else 0)
        out.writeInt(if (caseSensitive) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchCriteria?> =
            object : Parcelable.Creator<SearchCriteria?> {
                override fun createFromParcel(source: Parcel): SearchCriteria {
                    return SearchCriteria(
                        criteria = source.readString()!!,
                        normalizedCriteria = source.readString()!!,
                        exactMatch = source.readInt() != 0,
                        wholeWord = source.readInt() != 0,
                        caseSensitive = source.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<SearchCriteria?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
