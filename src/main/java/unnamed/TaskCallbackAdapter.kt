/*
 * Funnels many unrelated asynchronous callbacks through one object: the private constructor stores
 * a kind number with an untyped target and argument, and each public constructor fixes the kind
 * from its parameter types. When a callback fires, its method casts target and argument back to
 * those types and acts on them, so the kind chosen at construction decides which callback may be
 * delivered. The effects are: applying retrieved call-barring and forwarding settings, refreshing
 * SIM state, scaling a sticker onto a sketch canvas, loading a contact photo or vCard sheet, and
 * registering an SMS retrieval receiver. Only onSuccess writes shared state, in ReceiverHolder.
 */
package unnamed

import android.content.Context
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.util.Pair
import android.util.TypedValue
import android.view.View
import com.dortatra.wcl.api.SIMManagerAPI
import com.dortatra.wcl.api.SettingsAPI
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse
import com.dortatra.wcl.api.settings.Settings
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import com.calmetra.wmc.imagelibrary.components.ImageSize
import com.google.android.gms.tasks.OnSuccessListener
import com.calmetra.wmc.uicomponents.font.FontEditTextClear
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.presence.fieldview.FieldViewBase
import sg.caltevia.tpg4gvoice.presence.fieldview.FieldViewContainer
import sg.caltevia.tpg4gvoice.provisioning.smsotp.SmsOtpRetrievalReceiver
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.utils.BitmapUtils

/**
 * Shared callback whose behaviour is chosen by [kind]; each constructor binds one kind to its
 * [target] and [argument].
 */
class TaskCallbackAdapter private constructor(val kind: Int, val target: Any?, val argument: Any?) :
    FontEditTextClear.ClearVisibilityListener, PresenceUpdateListener, SettingsAPI.GetAsyncSettingCallback<Any>,
    SIMManagerAPI.ActiveSIMCardChangedCallback, ContactPhotoLoadedCallback, IntCallback, OnSuccessListener<Void> {

    /**
     * Kind runs 0 to 16, one per constructor. onDurationElapsed(Long) and onAsyncSettingGet
     * branch on kind. The other callbacks assume their kind and cast target and argument directly,
     * so calling one on an adapter of another kind throws ClassCastException.
     */
    constructor(target: ReceiverManager?, argument: Context?) : this(1, target, argument)

    /**
     * Kind 15: onDurationElapsed opens the vCard info sheet for this contact with this listener.
     */
    constructor(target: Contact3?, argument: ImageActionListener?) : this(15, target, argument)

    /**
     * Kind 13 reaches the else branch of onAsyncSettingGet, which expects the value as a Pair with
     * a Boolean first element.
     */
    constructor(target: ForwardingToggleSetting.ForwardAction?, argument: BaseFragment?) : this(13, target, argument)

    /**
     * Kinds 2 through 9 each select a branch of onAsyncSettingGet. That branch reads the value as
     * a Boolean, stores it as the item's enabled flag and then handles the result for this
     * fragment.
     */
    constructor(target: CallBarringItem?, argument: BaseFragment?) : this(2, target, argument)

    /**
     * Kind 14 serves onValue, which takes the sticker at the chosen position of this adapter and
     * places it on the fragment's canvas.
     */
    constructor(target: SketchFragment?, argument: ImageAdapter?) : this(14, target, argument)

    constructor(target: CallBarringUnconditionalItem?, argument: BaseFragment?) : this(3, target, argument)

    constructor(target: RoamingCallBarringItem?, argument: BaseFragment?) : this(4, target, argument)

    constructor(target: OutgoingCallBarringItem?, argument: BaseFragment?) : this(5, target, argument)

    constructor(target: CallBarringPresenter?, argument: BaseFragment?) : this(6, target, argument)

    /**
     * Kind 11 serves onActiveSIMCardChanged, which refreshes this owner with the fragment.
     */
    constructor(target: SettingsInitializer.SimStateOwner?, argument: BaseFragment?) : this(11, target, argument)

    /**
     * Kind 12 serves onStateChanged, which posts a UiRunnable for this indicator and fragment.
     */
    constructor(target: SettingsInitializer.SimIndicator?, argument: BaseFragment?) : this(12, target, argument)

    constructor(target: OutgoingInternationalCallBarringItem?, argument: BaseFragment?) : this(7, target, argument)

    constructor(target: CallBarringViewHolder?, argument: BaseFragment?) : this(8, target, argument)

    constructor(target: FieldViewContainer?, argument: FieldViewBase?) : this(0, target, argument)

    constructor(target: CallForwardingItem?, argument: BaseFragment?) : this(9, target, argument)

    /**
     * Kind 10 reads the value as a nullable Int holding the no-reply time.
     */
    constructor(target: CallForwardNoReplyTimeAction?, argument: BaseFragment?) : this(10, target, argument)

    /**
     * Kind 16, and any kind other than 15, takes the photo-loading branch of onDurationElapsed.
     */
    constructor(target: VcardInfoFragment?, argument: unnamed.ImageSize?) : this(16, target, argument)

    override fun onStateChanged(state: Boolean) {
        // Acts only when state is true and the fragment's activity is still alive. A false state
        // or a finished activity drops the event.
        val indicator = target as SettingsInitializer.SimIndicator?
        val fragment = argument as BaseFragment?
        if (state && fragment != null && CompatUtils.isActivityAlive(fragment.activity)) {
            fragment.activity!!.runOnUiThread(UiRunnable(indicator, fragment))
        }
    }

    /** FontEditTextClear's clear icon was shown (true) or removed (false); its text watcher calls it. */
    fun refreshFieldView(visible: Boolean) {
        val container = target as FieldViewContainer
        val fieldView = argument as FieldViewBase?
        if (!visible) {
            // Only the false case acts. The refresh is posted to the container's message queue, so
            // RunnableDispatcher runs on the UI thread in a later pass, not inside this call.
            container.post(RunnableDispatcher(container, fieldView))
        }
    }

    override fun onDurationElapsed(value: Long) {
        // Kind 15 loads the contact image. Every other kind is treated as kind 16, and target must
        // then be a VcardInfoFragment.
        when (kind) {
            15 -> VCardUtils.showVCardInfoSheet(argument as ImageActionListener, target as Contact3)
            else -> {
                val shareFragment = target as VcardInfoFragment
                val size = argument as unnamed.ImageSize?
                val aEImageHolder: BitmapHolder? =
                    ContactManager.getInstance().getContactPhoto(shareFragment.contact.id, size, null)
                // The photo is fetched on the calling thread with a null third argument. Only the
                // fragment update, which may receive a null holder, is moved to the UI thread.
                shareFragment.runOnUiThread(ContactImageUpdater(shareFragment, aEImageHolder))
            }
        }
    }

    /**
     * The sticker toolboxes are hidden and any highlight is cleared. The asset is then decoded and
     * scaled to fit, added as a block, cached as a plain and a shadowed drawable, and highlighted.
     */
    override fun onValue(position: Int) {
        val fragment = target as SketchFragment
        val adapter = argument as ImageAdapter
        fragment.sketchController.hasAlpha = true
        fragment.stickerLayer.clearHighlighted()
        fragment.binding.stickerPagesToolbox.root.visibility = View.GONE
        fragment.toolboxController.setViewVisibility(fragment.binding.stickersToolbox.root, View.GONE)
        // The second element of the adapter item is the asset path, used both as the decode source
        // and as the cache key. position must be a valid index into items.
        val source = adapter.items[position].second
        val canvasSize = fragment.sketchController.layerSnapshot
        val bitmap = BitmapUtils.decodeAsset(fragment.activity!!.applicationContext, source)
        val heightValue = TypedValue()
        fragment.resources.getValue(R.dimen.sketch_sticker_max_height_percentage, heightValue, true)
        // The resource value is used as a plain scale factor on both sides of the bitmap before
        // the canvas limits are checked.
        val maxHeightPercent = heightValue.float
        val width = bitmap.width
        val height = bitmap.height
        val ratio = width.toFloat() / height.toFloat()
        val scaledWidth = width.toFloat() * maxHeightPercent
        val currentCanvasSize = fragment.sketchController.layerSnapshot
        val halfCanvasWidth = currentCanvasSize.width / 2.0f
        var targetWidth: Int
        var targetHeight: Int
        // Fit the sticker into half of the canvas, keeping its aspect ratio
        if (scaledWidth > halfCanvasWidth) {
            // A square bitmap fails this test and is sized from half the canvas height.
            if (width > height) {
                targetWidth = halfCanvasWidth.toInt()
                targetHeight = (targetWidth / ratio).toInt()
            } else {
                targetHeight = (currentCanvasSize.height / 2.0f).toInt()
                targetWidth = (targetHeight * ratio).toInt()
            }
        } else {
            val scaledHeight = height.toFloat() * maxHeightPercent
            val canvasHeight = currentCanvasSize.height
            // Same factor and canvas: a 400 by 200 sticker scales to 200 by 100, fits both halves
            // and is kept. A 1000 by 2000 sticker scales to 500 by 1000; its height above 400
            // makes it 200 by 400.
            if (!(scaledHeight > canvasHeight / 2.0f)) {
                targetWidth = scaledWidth.toInt()
                targetHeight = scaledHeight.toInt()
            } else if (height <= width) {
                targetWidth = halfCanvasWidth.toInt()
                targetHeight = (targetWidth / ratio).toInt()
            } else {
                targetHeight = (canvasHeight / 2.0f).toInt()
                targetWidth = (targetHeight * ratio).toInt()
            }
        }
        // A negative size is logged as an IllegalStateException, and both sides become -1 before
        // scaling.
        if (targetWidth < 0 || targetHeight < 0) {
            SharedHolder.instance!!.logRuntimeException(IllegalStateException())
            targetHeight = -1
            targetWidth = -1
        }
        val scaledBitmap = BitmapUtils.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
        // The item takes its size from the scaled bitmap and is centred on canvasSize, the
        // snapshot read before scaling. Its second argument matches the key under which the
        // shadowed drawable is cached below.
        val target1 = ImageCropItem(
            source,
            "h$source",
            ImageSize(scaledBitmap.width, scaledBitmap.height),
            canvasSize.width / 2.0f,
            canvasSize.height / 2.0f,
            true,
            0,
            true,
            true,
            "sketch"
        )

        // Add block to position location.
        fragment.sketchController.addBlock(target1)

        // Add bitmap to the cache item.
        fragment.imageManager.addBitmapToCache(source, BitmapDrawable(fragment.resources, scaledBitmap))
        // The shadowed copy uses SketchConstants.primaryColor and is stored under the "h"-prefixed
        // key, next to the plain drawable stored under the asset path.
        fragment.imageManager.addBitmapToCache("h$source", BitmapDrawable(fragment.resources, BitmapUtils.createShadowBitmap(scaledBitmap, SketchConstants.primaryColor)))
        fragment.stickerLayer.setHighlightedItem(target1.mPath)
        fragment.stickerLayer.invalidate()
        // The decoded asset is recycled only at the end, after it has been scaled.
        bitmap.recycle()
    }

    /**
     * Both slot infos are ignored, so any change of active SIM refreshes the kind-11 owner with
     * its fragment.
     */
    override fun onActiveSIMCardChanged(slotInfo: SIMSlotInfo?, otherSlotInfo: SIMSlotInfo?) {
        (target as SettingsInitializer.SimStateOwner).refresh(argument as BaseFragment?)
    }

    /**
     * Applies a retrieved setting value to the bound action and refreshes it when the result
     * is not handled.
     */
    override fun onAsyncSettingGet(settingId: Settings.SettingId?, result: AsyncSettingActionResponse, targetBuilder: Any?) {
        // Kinds 2 to 9 share one pattern: log, copy the Boolean value into enabled, then let
        // handleResult take the result and call notifyStateChanged only when it returns false.
        // Kinds 10 and 13 vary this pattern, and every other kind also falls into the last branch.
        when (kind) {
            2 -> {
                val barringItem2 = target as CallBarringItem
                val fragment8 = argument as BaseFragment?
                val enabled8 = targetBuilder as Boolean
                UiLog.debug(
                    "SettingsInitializerImpl",
                    "setCallBarringIncomingEnabled.onShow.getValue",
                    ("AsyncToggleSettingAction | "
                            + barringItem2.label
                            + " | result: "
                            + result)
                )
                barringItem2.enabled = enabled8
                // handleResult gets true as its third argument here and in every similar branch; a
                // true return skips notifyStateChanged.
                if (!barringItem2.handleResult(result.result, fragment8, true)) {
                    barringItem2.notifyStateChanged(fragment8)
                }
            }
            3 -> {
                val barringUnconditionalItem = target as CallBarringUnconditionalItem
                val fragment3 = argument as BaseFragment?
                val enabled3 = targetBuilder as Boolean
                UiLog.debug(
                    "SettingsInitializerImpl",
                    "setCallBarringIncomingUnconditional.onShow.getValue",
                    ("onShow. AsyncToggleSettingAction | "
                            + barringUnconditionalItem.label
                            + " | result: "
                            + result.result
                            + " state : "
                            + enabled3)
                )
                // The enabled flag is stored before the result is checked, so it changes whatever
                // handleResult returns.
                barringUnconditionalItem.enabled = enabled3
                if (!barringUnconditionalItem.handleResult(
                        result.result,
                        fragment3,
                        true
                    )
                ) {
                    barringUnconditionalItem.notifyStateChanged(fragment3)
                }
            }
            4 -> {
                val barringItem = target as RoamingCallBarringItem
                val fragment7 = argument as BaseFragment?
                val enabled7 = targetBuilder as Boolean
                UiLog.debug(
                    "SettingsInitializerImpl",
                    "setCallBarringIncomingRoaming.onShow.getValue",
                    ("onShow. AsyncToggleSettingAction | "
                            + barringItem.label
                            + " | result: "
                            + result)
                )
                barringItem.enabled = enabled7
                if (!barringItem.handleResult(result.result, fragment7, true)) {
                    barringItem.notifyStateChanged(fragment7)
                }
            }
            5 -> {
                val barringItem3 = target as OutgoingCallBarringItem
                val fragment9 = argument as BaseFragment?
                val enabled9 = targetBuilder as Boolean
                UiLog.debug(
                    "SettingsInitializerImpl",
                    "setCallBarringOutgoingEnabled.onShow.getValue",
                    ("onShow. AsyncToggleSettingAction | " + barringItem3.label + " | result : " + result)
                )
                barringItem3.enabled = enabled9
                if (!barringItem3.handleResult(result.result, fragment9, true)) {
                    barringItem3.notifyStateChanged(fragment9)
                }
            }
            6 -> {
                val action = target as CallBarringPresenter
                val fragment = argument as BaseFragment?
                val enabled = targetBuilder as Boolean
                UiLog.debug(
                    "SettingsInitializerImpl",
                    "setCallBarringOutgoingUnconditional.onShow.getValue",
                    ("onShow. AsyncToggleSettingAction | "
                            + action.label
                            + " | result : "
                            + result)
                )
                action.enabled = enabled
                if (!action.handleResult(result.result, fragment, true)) {
                    action.notifyStateChanged(fragment)
                }
            }
            7 -> {
                val action = target as OutgoingInternationalCallBarringItem
                val fragment = argument as BaseFragment?
                val enabled = targetBuilder as Boolean
                UiLog.debug(
                    "SettingsInitializerImpl",
                    "setCallBarringOutgoingInternational.onShow.getValue",
                    ("onShow. AsyncToggleSettingAction | "
                            + action.label
                            + " | result : "
                            + result)
                )
                action.enabled = enabled
                if (!action.handleResult(result.result, fragment, true)) {
                    action.notifyStateChanged(fragment)
                }
            }
            8 -> {
                val action = target as CallBarringViewHolder
                val fragment = argument as BaseFragment?
                val enabled = targetBuilder as Boolean
                // Like kind 3, this branch logs result.result and the enabled value. Kinds 2, 4,
                // 5, 6, 7 and 9 log the whole result instead.
                UiLog.debug(
                    "SettingsInitializerImpl",
                    "setCallBarringOutgoingInternationalExHC.onShow.getValue",
                    ("onShow. AsyncToggleSettingAction | "
                            + action.label
                            + " | result : "
                            + result.result
                            + " | enabled: "
                            + enabled)
                )
                action.enabled = enabled
                if (!action.handleResult(result.result, fragment, true)) {
                    action.notifyStateChanged(fragment)
                }
            }
            9 -> {
                val forwardingItem = target as CallForwardingItem
                val fragment = argument as BaseFragment?
                val isActive = targetBuilder as Boolean
                UiLog.debug(
                    "SettingsInitializerImpl",
                    "setCallForwardingEnabled.onShow.getValue",
                    ("onShow. AsyncToggleSettingAction | "
                            + forwardingItem.label
                            + " | result : "
                            + result)
                )
                forwardingItem.enabled = isActive
                if (!forwardingItem.handleResult(result.result, fragment, true)) {
                    forwardingItem.notifyStateChanged(fragment)
                }
            }
            // Kind 10 sets text rather than enabled. For example, 5 and 180 show as "5" and "180",
            // while 4, 181 or null clear the text. The text is set before the result is checked.
            10 -> {
                val noReplyTimeAction = target as CallForwardNoReplyTimeAction
                val fragment2 = argument as BaseFragment?
                val value = targetBuilder as Int?
                UiLog.debug(
                    "SettingsInitializerImpl",
                    "setCallForwardingNoReplyTime.onShow.getValue",
                    ("AsyncToggleSettingAction | "
                            + noReplyTimeAction.source
                            + " | result: "
                            + result.result
                            + " | noReplyTime: "
                            + value)
                )
                // Only values within the allowed no-reply range are kept
                if (value != null && value >= 5 && value <= 180) {
                    noReplyTimeAction.text = value.toString()
                } else {
                    noReplyTimeAction.text = null
                }
                val handlerResult = SupplementaryServiceHandler.SupplementaryServiceResult.fromResult(
                    result.result
                )
                // Errors go through SupplementaryServiceHandler with the action's source instead
                // of handleResult. A false return leads to notifyStateChanged, as in the Boolean
                // branches.
                if (!SupplementaryServiceHandler.showSupplementaryServiceError(
                    noReplyTimeAction.source,
                    handlerResult,
                    fragment2,
                    true
                )
                ) {
                    noReplyTimeAction.notifyStateChanged(fragment2)
                }
            }
            else -> {
                // Reached by kind 13 and by any kind not matched above. The value must be a Pair
                // whose first element is the Boolean enabled flag.
                val action = target as ForwardingToggleSetting.ForwardAction
                val fragment = argument as BaseFragment?
                val value2 = targetBuilder as Pair<*, *>
                UiLog.debug("AsyncToggleSettingForwardAction", "onShow.getValue", "AsyncToggleSettingAction | " +
                                action.label +
                                " | onAsyncSettingGet : " + result.result + " | value: {" + value2.first + ", " + value2.second + "}")

                // The whole Pair is then stored in the SettingsCache under the action's label,
                // with an unchecked cast to Boolean and URI element types.
                action.enabled = value2.first as Boolean
                (SettingsServiceProvider.getInstance() as SettingsCache).cache.put(action.label, value2 as android.util.Pair<Boolean, com.dortatra.wcl.URI>)
                if (!action.handleResult(result.result, fragment, true)) {
                    // When handleResult returns false, the first setting for the action's key, if
                    // any, is re-attached to the fragment before the refresh. fragment must then
                    // be non-null.
                    val setting = (SettingsManager.getInstance() as SettingsManagerImpl).getFirstSetting(action.settingKey)
                    if (setting != null) {
                        UiLog.debug("AsyncToggleSettingForwardAction", "onShow.getValue", "update target setting value: $setting")
                        setting.behavior.onAttached(fragment!!)
                    }
                    action.notifyStateChanged(fragment)
                }
            }
        }
    }

    /**
     * Called when the Task it listens to succeeds. The manager becomes the shared
     * ReceiverHolder.manager, and one SmsOtpRetrievalReceiver is created only when the holder has
     * none, then kept for later calls.
     */
    override fun onSuccess(result: Void?) {
        val action = target as ReceiverManager
        val context = argument as Context
        UiLog.debug("SmsOtpManager", "subscribeSmsOtpEvent.addOnSuccessListener", "Subscribing callback | callback: $action")
        ReceiverHolder.manager = action
        if (ReceiverHolder.receiver == null) {
            ReceiverHolder.receiver = SmsOtpRetrievalReceiver()
        }
        // Registration asks for the Play services SMS_RETRIEVED broadcast and accepts only senders
        // holding the given SEND permission. The null scheduler delivers it on the main thread.
        context.registerReceiver(
            ReceiverHolder.receiver, IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
            "com.google.android.gms.auth.api.phone.permission.SEND", null
        )
    }
}
