package unnamed

import android.graphics.Insets
import androidx.fragment.app.Fragment

/**
 * The drag callback of the call screen's picture-in-picture preview: once the preview is dropped,
 * DraggableViewHelper hands the fragment its system gesture insets again, so that the gesture
 * exclusion follows the preview's new place.
 */
class InsetsDragCallback(val fragment: Fragment, val insets: Insets) : DraggableViewHelper.DragCallback
