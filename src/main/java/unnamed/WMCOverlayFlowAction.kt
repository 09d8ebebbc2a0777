/*
 * Parcelable overlay flow action holding id, title, icon, enabled flag and bundle data.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmStatic

@Parcelize
data class WMCOverlayFlowAction(

    val id: String,
    val title: CharSequence,
    val icon: Int,
    val isEnable: Boolean,
    val data: BundleParcel
) : Parcelable {

    companion object {
        /**
         * JvmStatic lets Java call WMCOverlayFlowAction.builder(id) without going through
         * Companion.
         */
        @JvmStatic
        fun builder(id: String) = PushActionBuilder(id)
    }
}
