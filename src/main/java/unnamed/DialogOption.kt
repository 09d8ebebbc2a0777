/*
 * Holds everything one dialog option row shows and carries: texts, subtitle colour and drawable
 * ids, an icon id or bitmap, state flags, a BundleParcel payload, a line limit and a checked flag.
 * Options are made through the nested Builder, reached by create or createWithId, whose build
 * copies the builder's fields and starts isChecked as false. The class is Parcelable, so
 * writeToParcel and CREATOR must handle the same fields in the same order. equals and hashCode
 * cover every field, so two options match only when all values, isChecked included, are equal.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.StringRes
import java.util.UUID

/**
 * isChecked is the only var, so it can change after build, and changing it also changes equals and
 * hashCode. An option kept as a map key or set element should not be toggled while it is stored.
 */
@ClassOnlyMarker
class DialogOption(
    val id: String,
    val title: CharSequence,
    val subtitle: CharSequence,
    val subtitleTextColor: Int,
    val subtitleBackgroundDrawable: Int,
    val subtitleBackground: Int,
    val description: CharSequence,
    val icon: Int,
    val iconImage: Bitmap?,
    val isDestructive: Boolean,
    val isEnable: Boolean,
    val isClickable: Boolean,
    val hasLoading: Boolean,
    val hasCheckbox: Boolean,
    val data: BundleParcel,
    val maxLines: Int,
    var isChecked: Boolean) : Parcelable {

    companion object {
        /**
         * Creates a [Builder] with a generated UUID as the option id.
         */
        @JvmStatic
        fun create(): Builder {
            // Each call makes a new random id, so options from separate create calls differ by id
            // and equals treats them as different even when their content matches.
            return Builder(UUID.randomUUID().toString())
        }

        /**
         * Creates a [DialogOption.Builder] using a custom ID to identify the option.
         */
        @JvmStatic
        fun createWithId(id: String): Builder {
            return Builder(id)
        }

        @JvmField val CREATOR: Parcelable.Creator<DialogOption> = object : Parcelable.Creator<DialogOption> {
            override fun createFromParcel(source: Parcel): DialogOption {
                // Fields are read in exactly the order writeToParcel writes them. Texts go through
                // TextUtils' CharSequence creator, and the bitmap and payload are loaded with this
                // class's class loader. The !! on id and data means a parcel holding a null id or
                // null data throws here.
                return DialogOption(
                    id = source.readString()!!,
                    title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                    subtitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                    subtitleTextColor = source.readInt(),
                    subtitleBackgroundDrawable = source.readInt(),
                    subtitleBackground = source.readInt(),
                    description = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                    icon = source.readInt(),
                    iconImage = source.readParcelable<Bitmap>(DialogOption::class.java.classLoader),
                    isDestructive = source.readInt() != 0,
                    isEnable = source.readInt() != 0,
                    isClickable = source.readInt() != 0,
                    hasLoading = source.readInt() != 0,
                    hasCheckbox = source.readInt() != 0,
                    data = source.readParcelable<BundleParcel>(DialogOption::class.java.classLoader)!!,
                    maxLines = source.readInt(),
                    isChecked = source.readInt() != 0
                )
            }

            // Required by the Parcelable.Creator contract; every slot of the new array starts as
            // null.
            override fun newArray(size: Int): Array<DialogOption?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builder class for creating [DialogOption]s
         *
         * [id] Set a unique identifier for the option.
         */
        class Builder {
            /**
             * Defaults are empty texts, zero colours and icons, enabled and clickable, an empty
             * data bundle and maxLines of -1. The internal fields can be set directly from the
             * same module; only texts, icon image and data have setters. The enabled and loading
             * states are public fields so that Java callers can set them too.
             */
            private val id: String
            internal var subtitleTextColor: Int = 0
            internal var subtitleBackgroundDrawable: Int = 0
            internal var subtitleBackground: Int = 0
            internal var icon: Int = 0
            internal var iconImage: Bitmap? = null
            internal var isDestructive = false
            @JvmField var hasLoading = false
            internal var hasCheckbox = false
            internal var title: CharSequence = ""
            internal var subtitle: CharSequence = ""
            internal var description: CharSequence = ""
            @JvmField var isEnable = true
            internal var isClickable = true
            /**
             * Each builder creates its own empty Bundle, so two builders share a payload only if
             * the same BundleParcel is passed to both through setData.
             */
            internal var data: BundleParcel = BundleParcel(Bundle())
            internal var maxLines = -1

            /**
             * A unique identifier for the option.
             */
            constructor(id: String) {
                // The id has no setter, so every option built from this builder carries it; two
                // builds with no changes in between produce equal options.
                this.id = id
            }

            /**
             * Sets the option title.
             *
             * [title] The text to show on the option.
             */
            fun setTitle(title: CharSequence): Builder {
                this.title = title
                return this
            }

            /**
             * Sets the option title to the resource id, written as decimal text.
             *
             * [titleRes] The string resource id.
             */
            fun setTitleRes(@StringRes titleRes: Int): Builder {
                // For example, a resource id of 2131820545 becomes the title text "2131820545";
                // the id is not looked up against resources here.
                this.title = titleRes.toString()
                return this
            }

            /**
             * Sets the subtitle text.
             *
             * [subtitle] The subtitle text.
             */
            fun setSubtitle(subtitle: CharSequence): Builder {
                this.subtitle = subtitle
                return this
            }

            /**
             * Sets the description text.
             *
             * [description] The text to display as the description.
             */
            fun setDescription(description: CharSequence): Builder {
                this.description = description
                return this
            }

            /**
             * Sets the icon bitmap of the option.
             *
             * [iconImage] The bitmap to display as the icon.
             */
            fun setIconImage(iconImage: Bitmap?): Builder {
                this.iconImage = iconImage
                return this
            }

            /**
             * Add any custom data you wish to attach to the [DialogOption].
             */
            fun setData(data: BundleParcel): Builder {
                this.data = data
                return this
            }

            /**
             * Builds the [DialogOption] with the specified values.
             */
            fun build(): DialogOption {
                // The arguments are positional and must follow the primary constructor's order.
                // The bitmap and data are handed over as references, so a later setData on the
                // builder affects only options built after it.
                return DialogOption(
                    id, title, subtitle, subtitleTextColor, subtitleBackgroundDrawable, subtitleBackground,
                    description, icon, iconImage, isDestructive, isEnable, isClickable, hasLoading, hasCheckbox,
                    data, maxLines, false)
            }
        }
    }

    /**
     * Returning 0 declares no special contents, such as file descriptors, in the flattened form.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Checks identity, then type, then each property in declaration order, stopping at the first
     * difference. iconImage and data are compared by their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is DialogOption) {
            return false
        } else if (this.id != other.id) {
            return false
        } else if (this.title != other.title) {
            return false
        } else if (this.subtitle != other.subtitle) {
            return false
        } else if (this.subtitleTextColor != other.subtitleTextColor) {
            return false
        } else if (this.subtitleBackgroundDrawable != other.subtitleBackgroundDrawable) {
            return false
        } else if (this.subtitleBackground != other.subtitleBackground) {
            return false
        } else if (this.description != other.description) {
            return false
        } else if (this.icon != other.icon) {
            return false
        } else if (this.iconImage != other.iconImage) {
            return false
        } else if (this.isDestructive != other.isDestructive) {
            return false
        } else if (this.isEnable != other.isEnable) {
            return false
        } else if (this.isClickable != other.isClickable) {
            return false
        } else if (this.hasLoading != other.hasLoading) {
            return false
        } else if (this.hasCheckbox != other.hasCheckbox) {
            return false
        } else if (this.data != other.data) {
            return false
        } else if (this.maxLines != other.maxLines) {
            return false
        } else return this.isChecked == other.isChecked
    }

    /**
     * Folds in every field that equals compares, using the multiply-by-31 scheme, with booleans as
     * 1 or 0 and a null iconImage as 0, so equal options hash equally. Example: with an id hash of
     * h, the result after title is 31*h plus the title hash, and overflow simply wraps as Int
     * arithmetic.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + subtitleTextColor
        result = 31 * result + subtitleBackgroundDrawable
        result = 31 * result + subtitleBackground
        result = 31 * result + description.hashCode()
        result = 31 * result + icon
        result = 31 * result + (iconImage?.hashCode() ?: 0)
        result = 31 * result + (if (isDestructive) 1 else 0)
        result = 31 * result + (if (isEnable) 1 else 0)
        result = 31 * result + (if (isClickable) 1 else 0)
        result = 31 * result + (if (hasLoading) 1 else 0)
        result = 31 * result + (if (hasCheckbox) 1 else 0)
        result = 31 * result + data.hashCode()
        result = 31 * result + maxLines
        result = 31 * result + (if (isChecked) 1 else 0)
        return result
    }

    /**
     * The text starts with WMCDialogOption rather than the class name, so searches for that label
     * match these log lines. Every field is listed, with the bitmap and data printed by their own
     * toString.
     */
    override fun toString(): String {
        return "WMCDialogOption(id=" + id +
            ", title=" + title +
            ", subtitle=" + subtitle +
            ", subtitleTextColor=" + subtitleTextColor +
            ", subtitleBackgroundDrawable=" + subtitleBackgroundDrawable +
            ", subtitleBackground=" + subtitleBackground +
            ", description=" + description +
            ", icon=" + icon +
            ", iconImage=" + iconImage +
            ", isDestructive=" + isDestructive +
            ", isEnable=" + isEnable +
            ", isClickable=" + isClickable +
            ", hasLoading=" + hasLoading +
            ", hasCheckbox=" + hasCheckbox +
            ", data=" + data +
            ", maxLines=" + maxLines +
            ", isChecked=" + isChecked + ")"
    }

    /**
     * This order is the format that createFromParcel reads back: id, title, subtitle, the three
     * subtitle ints, description, icon, iconImage, five flags, data, maxLines, isChecked. A new
     * field must go into both methods at the same position, or every later field is read shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        TextUtils.writeToParcel(this.title, dest, flags)
        TextUtils.writeToParcel(this.subtitle, dest, flags)
        dest.writeInt(this.subtitleTextColor)
        dest.writeInt(this.subtitleBackgroundDrawable)
        dest.writeInt(this.subtitleBackground)
        TextUtils.writeToParcel(this.description, dest, flags)
        dest.writeInt(this.icon)
        dest.writeParcelable(this.iconImage, flags)
        // Booleans travel as 1 or 0, and the reader turns any non-zero int back into true.
        dest.writeInt(if (this.isDestructive) 1 else 0)
        dest.writeInt(if (this.isEnable) 1 else 0)
        dest.writeInt(if (this.isClickable) 1 else 0)
        dest.writeInt(if (this.hasLoading) 1 else 0)
        dest.writeInt(if (this.hasCheckbox) 1 else 0)
        dest.writeParcelable(this.data, flags)
        dest.writeInt(this.maxLines)
        dest.writeInt(if (this.isChecked) 1 else 0)
    }
}
