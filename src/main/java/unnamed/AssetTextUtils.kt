@file:JvmName("AssetTextUtils")

package unnamed

import android.content.Context
import java.io.IOException

/**
 * @return the text of the asset at path, or "" when it can't be read
 */
fun Context.readAssetText(path: String): String =
    try {
        assets.open(path).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        UiLog.warn("AssetTextUtils", "readAssetText", "Unable to read asset $path: ${e.message}")
        ""
    }
