package unnamed

import android.content.Context
import kotlinx.parcelize.Parcelize

/**
 * [LabelledParcelable] implementation that holds a char sequence value.
 */
@Parcelize
data class CharSequenceUiText(val textContent: CharSequence) : LabelledParcelable {

    /** Returns char sequence value to be displayed. */
    override fun getLabel(context: Context) = textContent
}
