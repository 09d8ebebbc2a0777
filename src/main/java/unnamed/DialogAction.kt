/*
 * A parcelable dialog button made of an id, a title and a bundle payload. The companion has one
 * Builder factory per button role, and each factory fixes the id to that role's constant. The
 * Builder fills in the title and data before build().
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class DialogAction(
        val id: String,
        val title: CharSequence,
        val data: BundleParcel
) : Parcelable {

    override fun toString(): String = "WMCDialogAction(id=$id, title=$title, data=$data)"

    companion object {
        @JvmStatic
        fun destructive(): Builder = Builder("com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE")

        @JvmStatic
        fun negative(): Builder = Builder("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE")

        @JvmStatic
        fun neutral(): Builder = Builder("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL")

        @JvmStatic
        fun positive(): Builder = Builder("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE")

        class Builder(private val id: String) {
            private var title: CharSequence = ""
            // Starts as an empty Bundle, so build() gives non-null data even when setData is never
            // called.
            private var data: BundleParcel = BundleParcel(Bundle())

            fun setData(value: BundleParcel) = apply { this.data = value }
            // The title becomes the decimal text of the resource id itself; the string resource is
            // not resolved here.
            fun setTitleRes(@StringRes title: Int) = apply { this.title = title.toString() }
            fun setTitle(value: CharSequence) = apply { this.title = value }

            fun build() = DialogAction(id, title, data)
        }
    }
}
