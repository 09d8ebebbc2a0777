/*
 * Holds a conversation's theme colors and resolves colors for views. When isCustomTheme is set,
 * every resolver returns values built from primaryColor and ignores the attribute passed in.
 * Otherwise it maps the theme attribute through AttributeManager to a resource id and reads that
 * resource with ContextCompat. The class is Parcelable and writes its four fields in a fixed order
 * that createFromParcel reads back.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.dortatra.wcl.ConversationId
import com.google.android.gms.common.annotation.KeepName
import sg.caltevia.tpg4gvoice.AttributeManager

@KeepName
data class ChatTheme(
    val conversationId: ConversationId,
    @ColorInt
    val primaryColor: Int,
    @ColorInt
    val primaryDarkColor: Int,
    val isCustomTheme: Boolean
) : Parcelable {

    /**
     * Built on first access to colorFilter and then reused. It is not a constructor property, so
     * data-class equals and hashCode ignore it.
     */
    private val colorFilterLazy = lazy { PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP) }

    @ColorInt
    fun resolveColor(context: Context, @AttrRes resId: Int) = if (isCustomTheme) {
        primaryColor
    } else {
        ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(resId))
    }

    @ColorInt
    fun getCustomPrimaryColor() = if (isCustomTheme) primaryColor else 0

    fun resolveColorStateList(context: Context, @AttrRes resId: Int): ColorStateList {
        return if (isCustomTheme) {
            primaryColor.pressedColorStateList
        } else {
            // The !! throws a NullPointerException if ContextCompat finds no color state list for
            // the mapped resource.
            ContextCompat.getColorStateList(context, AttributeManager.INSTANCE.getResourceId(resId))!!
        }
    }

    fun resolveDarkColorStateList(context: Context, @AttrRes resId: Int): ColorStateList {
        return if (isCustomTheme) {
            primaryColor.checkedColorStateList
        } else {
            ContextCompat.getColorStateList(context, AttributeManager.INSTANCE.getResourceId(resId))!!
        }
    }

    /**
     * Returns null instead of a theme lookup when the theme is not custom, so callers must supply
     * their own fallback.
     */
    fun getPrimaryColorStateList(): ColorStateList? = if (isCustomTheme) primaryColor.pressedColorStateList else null

    fun getDarkColorStateList(): ColorStateList? = if (isCustomTheme) primaryColor.checkedColorStateList else null

    val colorFilter: ColorFilter? get() = if (isCustomTheme) colorFilterLazy.value else null

    override fun toString(): String =
        "WMCChatTheme(conversationId=$conversationId, primaryColor=$primaryColor, " +
                "primaryDarkColor=$primaryDarkColor, isCustomTheme=$isCustomTheme)"

    override fun describeContents(): Int = 0

    /**
     * The write order (conversationId, primaryColor, primaryDarkColor, flag) must match the read
     * order in createFromParcel, or fields are swapped when the object is rebuilt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeParcelable(conversationId, flags)
            writeInt(primaryColor)
            writeInt(primaryDarkColor)
            writeInt(if (isCustomTheme) 1 else 0)
        }
    }

    /**
     * The companion is named CREATOR because Parcelable looks up a static field with that name.
     */
    companion object CREATOR : Parcelable.Creator<ChatTheme> {
        override fun createFromParcel(parcel: Parcel): ChatTheme {
            return ChatTheme(
                conversationId = parcel.readParcelable<ConversationId>(ChatTheme::class.java.classLoader)!!,
                primaryColor = parcel.readInt(),
                primaryDarkColor = parcel.readInt(),
                isCustomTheme = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ChatTheme?> {
            return arrayOfNulls(size)
        }
    }
}
