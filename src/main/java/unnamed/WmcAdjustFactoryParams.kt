/*
 * Immutable pair of a token string and a production-environment flag.
 */
package unnamed

data class WmcAdjustFactoryParams(
    val token: String,
    val isProductionEnvironment : Boolean,
)
