/*
 * Tag serialised as JSON text, holding an optional creation time, an optional sync id and a
 * file-transfer source code.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject

class OpaqueTag @JvmOverloads constructor(
    val creation: Long? = null,
    val syncId: String? = null,
    val fileTransferSource: Int = 0
) {
    /**
     * syncId is written only when non-empty and creation only when non-null, while
     * fileTransferSource is always written. On JSONException it logs and returns an empty string,
     * which fromTag turns back into a default tag.
     */
    override fun toString(): String = try {
        JSONObject().also {
            if (!syncId.isNullOrEmpty()) it.put("syncId",syncId)
            creation?.let { creationTimestamp ->
                it.put("creation",creationTimestamp)
            }
        }.apply {
            put("fileTransferSource",fileTransferSource)
        }.toString()
    } catch (je: JSONException) {
        UiLog.error("OpaqueTag", "toString", "Unable to create tag. e=" + je.message)
        ""
    }

    object OpaqueTagFactory {
        @JvmStatic
        fun fromTag(tag: String?): OpaqueTag {
            return if (tag == null || tag.isEmpty()) {
                OpaqueTag()
            } else {
                try {
                    JSONObject(tag).run {
                        // A missing creation and a stored -1 both read back as null.
                        val creation = optLong("creation",-1).let {
                            if (it == -1L) null else it
                        }
                        // A missing syncId reads as an empty string rather than null; for example
                        // {"fileTransferSource":2} yields OpaqueTag(null, "", 2).
                        val syncId = optString("syncId","")
                        val source = optInt("fileTransferSource",0)
                        OpaqueTag(creation,syncId,source)
                    }
                } catch (je: JSONException) {
                    UiLog.debug("OpaqueTag","fromTag", "Unable to create opaque tag. e=${je.message}")
                    OpaqueTag()
                }
            }
        }
    }
}
