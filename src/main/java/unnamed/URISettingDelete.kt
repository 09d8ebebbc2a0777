package unnamed

/**
 * Each field is annotated with a name equal to its property name.
 */
data class URISettingDelete(
        @field:xg4("uriNetworkFormat") val uriNetworkFormat: String,
        @field:xg4("networkId") val networkId: String
)
