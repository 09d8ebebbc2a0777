/*
 * Shows an overlay as a bottom sheet dialog whose body is either a grid of selectable tiles or one
 * child fragment picked by a type string. applyBackground sets how the window handles the status
 * bar and the width on tablets. onStart finds the sheet view, sets its BottomSheetBehavior, peek
 * height and expansion from the overlay flags and device shape, then fills in the content. Picking
 * a tile stores it and hides the sheet. Cancelling a dialer sheet copies the typed digits into
 * resultData before the base cancel runs.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import com.airbnb.lottie.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import unnamed.CompatUtils.isSdkAtLeast
import unnamed.CompatUtils.isSdkAtMost
import unnamed.CoreUtils.isDevicePortrait

class OverlaySheetFragment :
        WmcOverlayFragment<SheetOverlay, MediaGridBinding>(),
        TileSelectedListener {

    /**
     * Assigned in onStart from the dialog's sheet view; because it is lateinit, onResult throws if
     * it runs first.
     */
    private lateinit var behavior: BottomSheetBehavior<*>
    /**
     * Last tile picked through onResult; null until a pick.
     */
    var tile: WmcOverlayTile? = null
    /**
     * Set in applyBackground. While it is false, setStatusBarColor ignores every call, so tablets
     * and devices below Lollipop keep their status bar color.
     */
    var isStatusBarTinted = false

    override fun getLayoutResId(): Int = 2131558782

    // Set the background color and positioning of the overlay
    override fun applyBackground() {
        // Tinting is allowed only on phones at Lollipop or later, the first level where a window
        // has statusBarColor.
        isStatusBarTinted = !DeviceUtils.isTablet() && isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)

        // With no dialog or window nothing below runs, but isStatusBarTinted has already been set.
        dialog?.window?.let {
            if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                // The window must draw its own system bar backgrounds, or statusBarColor is not
                // applied.
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Translucent status cleared up to Android 10 so statusBarColor is painted
                if (isSdkAtMost(Build.VERSION_CODES.Q)) {
                    it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
                it.statusBarColor = Color.TRANSPARENT
            }

            // Make sheet smaller on a tablet on landscape
            if (DeviceUtils.isTablet() && !isDevicePortrait(it.context)) {
                it.setGravity(Gravity.CENTER_HORIZONTAL)
                // The width comes from a dimension resource and the height wraps the content;
                // onStart applies the same width to the sheet view itself.
                val width = resources.getDimensionPixelSize(2131165322)
                it.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * The peek height is the screen height minus nine sixteenths of it in integer math, but never
     * less than the minimum dimension. Example: a 1920 px tall screen gives 1920 - 1080 = 840 px,
     * which is kept when the minimum is smaller.
     */
    private fun getPeekHeightPx(): Int {
        val minPeekHeight = resources.getDimensionPixelSize(2131165323)
        val screenHeight = resources.displayMetrics.heightPixels

        return Math.max(minPeekHeight, screenHeight - (screenHeight * 9 / 16))
    }

    /**
     * Paints the dialog window's status bar only when applyBackground allowed tinting; a missing
     * dialog or window is skipped.
     */
    @SuppressLint("NewApi") // Tinting is already guarded with SDK check.
    @UiThread
    fun setStatusBarColor(@ColorInt color: Int) {
        if (!isStatusBarTinted) {
            return
        }
        dialog?.window?.statusBarColor = color
    }

    /**
     * Blends the theme's colorPrimaryDark with black by the fraction passed in, using
     * ColorStateListUtils.blendColors, then goes through setStatusBarColor, so it has no effect
     * when tinting is off. context!! throws when the fragment is detached.
     */
    @UiThread
    fun animateStatusBarColor(it: Float) {
        val context = context!!

        val primaryDark =
            ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(R.attr.colorPrimaryDark))

        val targetColor = ColorStateListUtils.blendColors(primaryDark, Color.BLACK, it)

        setStatusBarColor(targetColor)
    }

    /**
     * Stores the pick, then hides the sheet through the behavior rather than dismissing the dialog
     * directly.
     */
    override fun onResult(tile: WmcOverlayTile) {
        this.tile = tile
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Before the base cancel runs, a dialer sheet saves what was typed so the caller receives it
     * in resultData.
     */
    override fun onCancel(dialog: DialogInterface) {
        val overlaySheetType = wmcOverlay.sheetType
        // Type 1: sheet hosting a child fragment
        if (overlaySheetType.type == 1) {
            overlaySheetType as OverlaySheetType
            if (overlaySheetType.fragmentType == "sg.caltevia.tpg4gvoice.CALLS_DIALER") {
                // Preserve dialer text
                val fragment =
                        childFragmentManager.findFragmentByTag("WMCOverlaySheetChild")
                // A missing child, or one of another class, makes this cast throw; it holds when
                // onStart added the dialer under this tag.
                fragment as CallsOngoingCallDialerFragment

                resultData =
                        BundleParcel(Bundle()).apply {
                            // Write dialer text into Bundle
                            val text = fragment.view!!.findViewById<TextView>(2131362430).text
                            // Empty text is stored as an empty string, so resultData always has
                            // this key. It is the same key that onStart reads from fragmentData to
                            // prefill the dialer.
                            putSerializable(
                                    "sg.caltevia.tpg4gvoice.DIALER_NUMBERS",
                                    if (TextUtils.isEmpty(text)) "" else text.toString()
                            )
                        }
            }
        }

        // resultData is already set when the base class handles the cancel.
        super.onCancel(dialog)
    }

    /**
     * The dialog theme is resolved from a theme attribute through AttributeManager; context!!
     * throws if the fragment has no host yet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(context!!, AttributeManager.INSTANCE.getResourceId(2130972047))
    }

    /**
     * Runs on every start, so the behavior, sizing and callback are set up again each time. The
     * child fragment is created only when none with the tag exists.
     */
    override fun onStart() {
        super.onStart()

        // These ids are the sheet container and the outside-touch view that BottomSheetDialog
        // inflates; dialog!! relies on onCreateDialog having run.
        val bottomSheet: FrameLayout =
                dialog!!.findViewById(com.google.android.material.R.id.design_bottom_sheet)
        val touchOutside: View = dialog!!.findViewById(com.google.android.material.R.id.touch_outside)

        behavior = BottomSheetBehavior.from(bottomSheet)
        // A background of 0 means none, so the dialog's default sheet background stays.
        if (wmcOverlay.background != 0) {
            bottomSheet.setBackgroundResource(wmcOverlay.background)
        }

        // Make sheet smaller on a tablet on landscape
        if (DeviceUtils.isTablet() && !isDevicePortrait(context)) {
            val params = bottomSheet.layoutParams
            params.width = resources.getDimensionPixelSize(2131165322)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT

            bottomSheet.layoutParams = params
        }
        // Always-expanded sheets get no custom peek height; the others peek at getPeekHeightPx.
        if (!wmcOverlay.alwaysExpanded) {
            behavior.peekHeight = getPeekHeightPx()
        }

        val isPhoneLandscape = !DeviceUtils.isTablet() && !isDevicePortrait(context)
        // On phone landscape, or for always-expanded sheets, the collapsed state is skipped, so
        // hiding goes straight from expanded to hidden.
        behavior.skipCollapsed = isPhoneLandscape || wmcOverlay.alwaysExpanded

        // Phone landscape opens fully expanded with a transparent status bar, then waits for the
        // header to lay out before running SwitchableCallback with the outside-touch view.
        if (isPhoneLandscape) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            // Reset status bar color while expanded
            setStatusBarColor(Color.TRANSPARENT)
            AnimationHelper().waitForLayout(binding.headerContainer, false, SwitchableCallback(touchOutside, this))
        } else if (wmcOverlay.alwaysExpanded) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Registered after the first state is set; the callback gets this fragment and the
        // outside-touch view.
        behavior.setBottomSheetCallback(
                SheetBottomSheetCallback(this, touchOutside)
        )

        // The header gets a minimum height equal to the peek height, the same value given to
        // peekHeight above.
        if (!wmcOverlay.alwaysExpanded) {
            binding.headerContainer.minimumHeight = getPeekHeightPx()
        }

        // Type 2: tiles grid, type 1: child fragment
        when (wmcOverlay.sheetType.type) {
            2 -> {
                // Bare cast that throws at once if the type object is not the tiles class; the
                // adapter gets this fragment as its TileSelectedListener and the current chatTheme
                // as its selection.
                wmcOverlay.sheetType as WMCOverlayTilesSheetType

                val itemGrid = binding.itemGrid
                itemGrid.adapter = TileListAdapter(this, (wmcOverlay.sheetType as WMCOverlayTilesSheetType).tiles)
                (itemGrid.adapter as TileListAdapter).selection =
                        (wmcOverlay.sheetType as WMCOverlayTilesSheetType).chatTheme
                itemGrid.visibility = View.VISIBLE
            }
            1 -> {
                wmcOverlay.sheetType as OverlaySheetType

                // A child the fragment manager already holds, for example after recreation, is
                // reused, and its arguments are not rebuilt from fragmentData.
                var fragment =
                        childFragmentManager.findFragmentByTag("WMCOverlaySheetChild")
                if (fragment == null) {
                    when ((wmcOverlay.sheetType as OverlaySheetType).fragmentType) {
                        // Dialer
                        "sg.caltevia.tpg4gvoice.CALLS_DIALER" -> {
                            // The saved digits, if any, become the dialer_number argument; null is
                            // passed through unchanged.
                            val text =
                                    (wmcOverlay.sheetType as OverlaySheetType).fragmentData.getSerializable(
                                            "sg.caltevia.tpg4gvoice.DIALER_NUMBERS"
                                    ) as String?

                            fragment = CallsOngoingCallDialerFragment()
                            val bundle = Bundle()
                            bundle.putString("dialer_number", text)
                            fragment.arguments = bundle
                        }
                        "sg.caltevia.tpg4gvoice.DELIVERY_INFO" -> {
                            // type and participantId are cast to non-null Int, so a missing entry
                            // throws; the URI and the state list may be null.
                            val type =
                                    (wmcOverlay.sheetType as OverlaySheetType).fragmentData.getSerializable(
                                            "sg.caltevia.tpg4gvoice.DELIVERY_INFO_TYPE"
                                    ) as Int
                            val participantId =
                                    (wmcOverlay.sheetType as OverlaySheetType).fragmentData.getSerializable(
                                            "sg.caltevia.tpg4gvoice.CONTENT_ID"
                                    ) as Int
                            val chatUri =
                                    (wmcOverlay.sheetType as OverlaySheetType).fragmentData.getSerializable(
                                            "sg.caltevia.tpg4gvoice.URI"
                                    ) as URI?
                            val participantsState =
                                    (wmcOverlay.sheetType as OverlaySheetType).fragmentData.getParcelableList<Parcelable>(
                                            "sg.caltevia.tpg4gvoice.STATE_LIST"
                                    ) as ArrayList<Parcelable>?

                            fragment =
                                    GroupChatDeliveryInfoFragment().apply {
                                        arguments =
                                                Bundle(4).apply {
                                                    putInt("sg.caltevia.tpg4gvoice.BUNDLE_TYPE", type)
                                                    putInt("sg.caltevia.tpg4gvoice.BUNDLE_ID", participantId)
                                                    putSerializable("sg.caltevia.tpg4gvoice.BUNDLE_URI", chatUri)
                                                    putParcelableArrayList(
                                                            "sg.caltevia.tpg4gvoice.BUNDLE_PARTICIPANTS_STATE",
                                                            participantsState
                                                    )
                                                }
                                    }
                        }
                        "sg.caltevia.tpg4gvoice.REVOKE_PARTICIPANTS" -> {
                            // The chat URI, history id and participant URIs are stored under the
                            // BUNDLE_EXTRA keys, with the list copied into an ArrayList so it can
                            // go in as a Serializable.
                            val chatUri =
                                    (wmcOverlay.sheetType as OverlaySheetType).fragmentData.getSerializable(
                                            "sg.caltevia.tpg4gvoice.URI"
                                    ) as URI?
                            val historyId =
                                    (wmcOverlay.sheetType as OverlaySheetType).fragmentData.getParcelable(
                                            "sg.caltevia.tpg4gvoice.HISTORY_ID"
                                    ) as HistoryID?
                            val participantUris =
                                    (wmcOverlay.sheetType as OverlaySheetType).fragmentData.getSerializableList<URI>(
                                            "sg.caltevia.tpg4gvoice.URI_LIST"
                                    )

                            fragment =
                                    BroadcastRevokeParticipantsEntryFragment().apply {
                                        arguments =
                                                Bundle(3).apply {
                                                    putSerializable(
                                                            "BUNDLE_EXTRA_CHAT_URI",
                                                            chatUri
                                                    )
                                                    putParcelable(
                                                            "BUNDLE_EXTRA_HISTORY_ID",
                                                            historyId
                                                    )
                                                    putSerializable(
                                                            "BUNDLE_EXTRA_PARTICIPANTS",
                                                            ArrayList(participantUris)
                                                    )
                                                }
                                    }
                        }
                        "sg.caltevia.tpg4gvoice.VCARD_INFO" -> {
                            // The whole fragmentData bundle is passed on as one Parcelable
                            // argument.
                            val vCardInfoKbag =
                                    (wmcOverlay.sheetType as OverlaySheetType).fragmentData
                            fragment =
                                    VcardInfoFragment().apply {
                                        arguments =
                                                Bundle(1).apply {
                                                    putParcelable(
                                                            "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_VCARD_SHARE_KDATA",
                                                            vCardInfoKbag
                                                    )
                                                }
                                    }
                        }
                        "sg.caltevia.tpg4gvoice.FINGERPRINT" -> {
                            // This child takes no arguments.
                            fragment = FingerprintFragment()
                        }

                        // Available folders list
                        "sg.caltevia.tpg4gvoice.FOLDERS_LIST" -> {
                            val folders =
                                    (wmcOverlay.sheetType as OverlaySheetType).fragmentData.getParcelableList<Parcelable>(
                                            "sg.caltevia.tpg4gvoice.FOLDERS_LIST"
                                    )

                            // The folder list is copied into an ArrayList so it fits
                            // putParcelableArrayList.
                            fragment = FoldersListFragment()
                            fragment.arguments = Bundle(1).apply {
                                putParcelableArrayList("folders", ArrayList(folders))
                            }
                        }
                        else -> {
                            // An unknown type string is reported and onStart returns here, after
                            // the behavior setup. The footer is not shown and no child is added.
                            ErrorReporter2.reportError(
                                    "setFragmentSheetTypeComponents. Unsupported fragment type"
                            )
                            return
                        }
                    }
                }
                // The footer hosts the child. commitNow adds it at once under the fixed tag that
                // onCancel and later onStart calls look up.
                val footerContainer = binding.footerContainer
                footerContainer.visibility = View.VISIBLE
                childFragmentManager
                        .beginTransaction()
                        .replace(footerContainer.id, fragment!!, "WMCOverlaySheetChild")
                        .commitNow()
            }
            else -> ErrorReporter2.reportError("setSheetTypeComponents. Unsupported view type")
        }
    }

    /**
     * Overridden with no body, so this step sizes nothing; width is handled in applyBackground and
     * onStart.
     */
    override fun sizeWindow() {}

    companion object {
        const val NONE = 0
    }
}
