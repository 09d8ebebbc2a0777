package unnamed

import androidx.lifecycle.Observer

/**
 * One observer serves two streams chosen by kind. Kind 0 expects the TermPredictions of a search, and any
 * other kind expects an Int file share state. A payload of another type throws ClassCastException
 * at the cast.
 */
class FileShareObserver(val fragment: LocationFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(obj: Any?) {
        when (kind) {
            0 -> {
                val predictionsResult = obj as TermPredictions
                UiLog.debug(
                    fragment.logTag,
                    "observeSearchStateAndPredictions.Observer",
                    "${predictionsResult.predictions.size} Predictions received for query=[${predictionsResult.term}].",
                )
                fragment.updateSearchList(predictionsResult.predictions, predictionsResult.term)
            }
            else -> {
                val fileShareState = obj as Int
                UiLog.debug(
                    fragment.logTag,
                    "observeFTAvailabilityChanges.Observer",
                    "Received new FileShareState=[${fileShareState.toFileShareStateName()}]",
                )
                // States only act when location mode 1 is set, and otherwise they are just logged.
                // Values other than 0, 1 and 2 are ignored.
                if (fragment.params.hasLocationMode(1)) {
                    // File share states: 0 enabled, 1 disabled, 2 closed
                    when (fileShareState) {
                        2 -> {
                            // The !! throws if the fragment has no activity when state 2 arrives.
                            fragment.activity!!.finish()
                        }
                        1 -> {
                            fragment.updateSendButtons(false)
                        }
                        0 -> {
                            fragment.updateSendButtons()
                        }
                    }
                }
            }
        }
    }
}

/** The name of a file share state (0 enabled, 1 disabled, 2 closed) for the log. */
internal fun Int.toFileShareStateName(): String = when (this) {
    0 -> "ENABLED"
    1 -> "DISABLED"
    2 -> "CLOSED"
    else -> "UNKNOWN($this)"
}
