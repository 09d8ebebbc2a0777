package unnamed

import android.widget.TextView

/**
 * Sets a UI Text object to a [TextView], resolved with the view's own context.
 */
fun TextView.setUiText(uiText: LabelledParcelable) {
    // The label is resolved on every call, using this view's own context.
    text = uiText.getLabel(context)
}
