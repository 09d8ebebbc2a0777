/*
 * Holds an error response's status, code, message and link, defaulting to zero or null.
 */
package sg.caltevia.tpg4gvoice.backup.entities.responses

import androidx.annotation.Keep

@Keep
data class ResponseError(
    val status: Int = 0,
    val code: Int = 0,
    val message: String? = null,
    val link: String? = null
)
