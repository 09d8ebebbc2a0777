package unnamed

/**
 * Holds the results of a search and hands them to the party that asked (TaskRunnable3 kind 12).
 */
class SearchResultsPresenter {

    /** The results last set; null when the search gave none. */
    var lastResults: List<*>? = null
        private set

    fun setResults(results: List<*>?) {
        lastResults = results
    }

    /** Hands the results to the callback, if any. */
    fun deliverResults(callback: SearchRequest.ResultCallback?) {
        callback?.onResults(lastResults)
    }
}
