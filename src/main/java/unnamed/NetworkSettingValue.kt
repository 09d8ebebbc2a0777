/*
 * Gson-serializable holder for one network setting value, which may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NetworkSettingValue(@SerializedName("networkValue") val networkValue: Any?) {
    val isNullValue
        get() = networkValue == null
}
