/*
 * Pairs a term with its list of predictions as an immutable data-class value.
 */
package unnamed

data class TermPredictions(@JvmField val term: String, @JvmField val predictions: List<Prediction>)
