package unnamed

import androidx.fragment.app.DialogFragment

/**
 * A dialog closed by its own button, named only by ClickDispatcher3 kind 0 (dismiss()).
 */
abstract class DismissibleDialog : DialogFragment()
