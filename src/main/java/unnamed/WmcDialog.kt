/*
 * Describes a dialog as a parcelable value: its id, cancel and transient flags, title, message,
 * actions, options, the bundles handed back on cancel and dismiss, and optional views above and
 * below the message. Builder starts from defaults, collects settings through chained setters, and
 * then either builds the dialog or passes the built dialog to showDialog. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order and with the same encodings,
 * since a parcel carries no field names.
 */
package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.StringRes

/**
 * Being a data class, equals, hashCode and copy cover all thirteen constructor properties,
 * including the two mutable view types; actions and options are mutable lists, so addAction and
 * addOption change a dialog in place.
 */
@ClassOnlyMarker
data class WmcDialog(
    val id: String,
    val isCancelableOnTouchOutside: Boolean,
    val isCancelable: Boolean,
    val isTransient: Boolean,
    val title: CharSequence,
    val message: CharSequence,
    val isMessageAutoWebLinkEnabled: Boolean,
    val actions: MutableList<DialogAction>,
    val options: MutableList<DialogOption>,
    val cancelData: BundleParcel,
    val dismissData: BundleParcel,
    var topViewType: TypedParcelable?,
    var bottomViewType: TypedParcelable?
) : Parcelable {

    fun addAction(action: DialogAction.Companion.Builder) {
        actions.add(action.build())
    }

    fun addOption(option: DialogOption.Companion.Builder) {
        options.add(option.build())
    }

    /**
     * Stores the provider that createProvider returns, not the BaseProvider itself, so only a
     * TypedParcelable goes into the parcel.
     */
    fun setBottomViewType(bottomViewType: BaseProvider) {
        this.bottomViewType = bottomViewType.createProvider()
    }

    override fun describeContents(): Int = 0

    /**
     * Booleans go out as ints 1 or 0, and lists are prefixed by their size: two actions write the
     * int 2, then two parcelables.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(if (isCancelableOnTouchOutside) 1 else 0)
        out.writeInt(if (isCancelable) 1 else 0)
        out.writeInt(if (isTransient) 1 else 0)
        // TextUtils.writeToParcel keeps the spans of title and message, and
        // TextUtils.CHAR_SEQUENCE_CREATOR reads them back.
        TextUtils.writeToParcel(title, out, flags)
        TextUtils.writeToParcel(message, out, flags)
        out.writeInt(if (isMessageAutoWebLinkEnabled) 1 else 0)
        out.writeInt(actions.size)
        for (action in actions) {
            // Actions use writeParcelable, which also records the class name, while options write
            // their fields directly; the reading side mirrors this with readParcelable and
            // DialogOption.CREATOR, so changing one side means changing the other.
            out.writeParcelable(action, flags)
        }
        out.writeInt(options.size)
        for (option in options) {
            option.writeToParcel(out, flags)
        }
        out.writeParcelable(cancelData, flags)
        out.writeParcelable(dismissData, flags)
        // Either view type may be null; writeParcelable then records a null, which readParcelable
        // turns back into null.
        out.writeParcelable(topViewType, flags)
        out.writeParcelable(bottomViewType, flags)
    }

    override fun toString(): String {
        return "WMCDialog(id=$id, isCancelableOnTouchOutside=$isCancelableOnTouchOutside, isCancelable=$isCancelable, " +
            "isTransient=$isTransient, title=$title, message=$message, " +
            "isMessageAutoWebLinkEnabled=$isMessageAutoWebLinkEnabled, actions=$actions, options=$options, " +
            "cancelData=$cancelData, dismissData=$dismissData, topViewType=$topViewType, " +
            "bottomViewType=$bottomViewType)"
    }

    companion object DialogBuilders {

        @JvmField
        val CREATOR: Parcelable.Creator<WmcDialog> = object : Parcelable.Creator<WmcDialog> {

            override fun createFromParcel(parcel: Parcel): WmcDialog {
                // The id, cancelData and dismissData are non-null properties, so a null read for
                // any of them throws at the !! instead of producing a dialog.
                val id = parcel.readString()!!
                val isCancelableOnTouchOutside = parcel.readInt() != 0
                val isCancelable = parcel.readInt() != 0
                val isTransient = parcel.readInt() != 0
                val title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                val message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                val isMessageAutoWebLinkEnabled = parcel.readInt() != 0
                val actionCount = parcel.readInt()
                // The list is presized to the count just read, and the loop reads exactly that
                // many entries, so an empty dialog reads 0 and skips the loop.
                val actions = ArrayList<DialogAction>(actionCount)
                for (index in 0 until actionCount) {
                    actions.add(parcel.readParcelable<DialogAction>(DialogAction::class.java.classLoader)!!)
                }
                val optionCount = parcel.readInt()
                val options = ArrayList<DialogOption>(optionCount)
                for (index in 0 until optionCount) {
                    options.add(DialogOption.CREATOR.createFromParcel(parcel))
                }
                // WmcDialog's class loader is used to find BundleParcel and the view-type
                // classes.
                val cancelData = parcel.readParcelable<BundleParcel>(WmcDialog::class.java.classLoader)!!
                val dismissData = parcel.readParcelable<BundleParcel>(WmcDialog::class.java.classLoader)!!
                val topViewType = parcel.readParcelable<TypedParcelable>(WmcDialog::class.java.classLoader)
                val bottomViewType = parcel.readParcelable<TypedParcelable>(WmcDialog::class.java.classLoader)
                return WmcDialog(
                    id,
                    isCancelableOnTouchOutside,
                    isCancelable,
                    isTransient,
                    title,
                    message,
                    isMessageAutoWebLinkEnabled,
                    actions,
                    options,
                    cancelData,
                    dismissData,
                    topViewType,
                    bottomViewType
                )
            }

            override fun newArray(size: Int): Array<WmcDialog?> = arrayOfNulls(size)
        }

        /**
         * Static entry point for Java callers, equivalent to calling the Builder constructor with
         * the dialog id.
         */
        @JvmStatic
        fun builder(dialogId : String) : Builder {
            return Builder(dialogId)
        }

        @Suppress("MemberVisibilityCanBePrivate", "unused")
        class Builder(@JvmField val id: String) {

            /**
             * With no setter called, the dialog can be cancelled by touching outside and by back,
             * is not transient, has empty title and message, and gets its own empty bundle for
             * cancel and for dismiss.
             */
            @JvmField
            var cancelableOnTouchOutside: Boolean = true
            @JvmField
            var cancelable: Boolean = true
            @JvmField
            var transient: Boolean = false
            @JvmField
            var title: CharSequence = ""
            @JvmField
            var message: CharSequence = ""
            @JvmField
            var messageAutoWebLinkEnabled: Boolean = false
            @JvmField
            var cancelData: BundleParcel = BundleParcel(Bundle())
            @JvmField
            var dismissData: BundleParcel = BundleParcel(Bundle())
            @JvmField
            val actions: MutableList<DialogAction> = mutableListOf()
            @JvmField
            val options: MutableList<DialogOption> = mutableListOf()
            @JvmField
            var bottomViewType: TypedParcelable? = null

            fun setTitle(
                @StringRes titleTextId: Int
            ): Builder {
                title = "" + titleTextId
                return this
            }

            fun setTitle(title: CharSequence): Builder {
                this.title = title
                return this
            }

            fun setMessage(
                @StringRes messageTextId: Int
            ): Builder {
                message = "" + messageTextId
                return this
            }

            fun setMessage(message: CharSequence): Builder {
                this.message = message
                return this
            }

            /** Java can't name the transient field (a Java keyword), so it sets it here. */
            fun setTransient(transient: Boolean): Builder {
                this.transient = transient
                return this
            }

            fun setCancelData(cancelData: BundleParcel): Builder {
                this.cancelData = cancelData
                return this
            }

            fun setDismissData(dismissData: BundleParcel): Builder {
                this.dismissData = dismissData
                return this
            }

            fun addAction(action: DialogAction.Companion.Builder): Builder {
                actions.add(action.build())
                return this
            }

            fun addOption(option: DialogOption.Companion.Builder): Builder {
                options.add(option.build())
                return this
            }

            /**
             * Marks that the dialog is meant to show a view above its message (BackupUtils'
             * confirm dialog); the builder only records it, the view type itself stays unset.
             */
            @JvmField
            var hasTopView: Boolean = false

            fun setHasTopView(hasTopView: Boolean): Builder {
                this.hasTopView = hasTopView
                return this
            }

            fun setBottomViewType(bottomViewType: BaseProvider): Builder {
                this.bottomViewType = bottomViewType.createProvider()
                return this
            }

            /**
             * Builds a new WmcDialog on each call and hands it with data to showDialog; the
             * builder stays usable afterwards.
             */
            fun show(data: MessageCallback3?) {
                unnamed.showDialog(data, build())
            }

            /**
             * The builder's own action and option lists are passed in, not copies, so every dialog
             * built from one builder shares them, and adding an action to either the builder or a
             * built dialog shows up in all of them; topViewType is always null here.
             */
            fun build(): WmcDialog {
                return WmcDialog(
                    id = id,
                    isCancelableOnTouchOutside = cancelableOnTouchOutside,
                    isCancelable = cancelable,
                    isTransient = transient,
                    title = title,
                    message = message,
                    isMessageAutoWebLinkEnabled = messageAutoWebLinkEnabled,
                    actions = actions,
                    options = options,
                    cancelData = cancelData,
                    dismissData = dismissData,
                    topViewType = null,
                    bottomViewType = bottomViewType
                )
            }
        }
    }
}
