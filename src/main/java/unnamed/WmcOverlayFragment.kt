/*
 * Base DialogFragment for a full-screen overlay. onCreateView reads the overlay item from the
 * arguments, inflates the subclass's data-binding layout, sizes the window and sets how the dialog
 * can be cancelled. Cancelling sends a CANCEL action, carrying extras from a started activity if
 * there are any, and stopping sends a DISMISS action, both through sendResult. resultSent keeps
 * sendResult from calling dismissOverlayInternal more than once.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import java.lang.ref.WeakReference

/**
 * Base dialog for one overlay item passed under ARG_OVERLAY. Its result reaches the target
 * fragment or activity through ImageActionListener.
 */
abstract class WmcOverlayFragment<T : BaseParcelableItem2, J : ViewDataBinding> : DialogFragment() {
    /**
     * Both are set in onCreateView. Reading them earlier, for example through getOverlayId, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wmcOverlay: T
    lateinit var binding: J
    /**
     * Extras from a successful activity result. When set, onCancel sends them in place of an empty
     * bundle.
     */
    var resultData: BundleParcel? = null
    /**
     * Becomes true after the first dismissed sendResult or after dismiss(). After that, sendResult
     * still notifies the listener but skips dismissOverlayInternal.
     */
    private var resultSent = false

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val overlay: BaseParcelableItem2? = arguments?.getParcelable(ARG_OVERLAY)
        // A missing overlay throws IllegalArgumentException. The cast to T is unchecked, so a
        // wrong subtype fails only where a subclass uses T's members.
        requireNotNull(overlay) { "No WMCOverlay instance was found" }

        @Suppress("UNCHECKED_CAST")
        this.wmcOverlay = overlay as T
        // The binding must exist before sizeWindow, which reads binding.root.
        this.binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        sizeWindow()
        // A disabled overlay ignores back and outside taps. Outside-tap cancel and the root click
        // need the overlay both enabled and visible.
        isCancelable = wmcOverlay.isEnabled
        val overlayClickable = wmcOverlay.isEnabled && wmcOverlay.isVisible
        dialog?.setCanceledOnTouchOutside(overlayClickable)
        if (overlayClickable) {
            binding.root.setOnClickListener(ClickDispatcher3(this@WmcOverlayFragment))
        }
        val window = dialog?.window
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setDimAmount(0.6f)
        }
        applyBackground()
        return binding.root
    }

    @UiThread
    open fun applyBackground() {
        // priority is passed as a drawable resource id; 0 keeps the layout's own background.
        if (wmcOverlay.priority != 0) {
            binding.root.setBackgroundResource(wmcOverlay.priority)
        }
    }

    @UiThread
    open fun onReady() {}

    /**
     * Shows again the overlay item it holds, once the item was replaced while the overlay is
     * visible (RunnableDispatcher kind 7): its background and content are applied again.
     */
    @UiThread
    open fun refreshOverlay() {
        applyBackground()
    }

    override fun onCancel(dialog: DialogInterface) {
        when {
            // Both branches use the default isDismissed of true, so the listener is always
            // notified on cancel.
            resultData != null -> sendResult("sg.caltevia.tpg4gvoice.WMCOverlay.CANCEL", true, resultData!!)
            else -> sendResult("sg.caltevia.tpg4gvoice.WMCOverlay.CANCEL")
        }
        super.onCancel(dialog)
    }

    override fun dismiss() {
        super.dismiss()
        // Set after dismissing, so the DISMISS result from onStop skips dismissOverlayInternal but
        // still reaches the listener.
        resultSent = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with extras counts. cancel() then leads to onCancel, which sends CANCEL
        // with these extras.
        if (Activity.RESULT_OK == resultCode && data != null && data.extras != null) {
            resultData = BundleParcel(data.extras!!)
            dialog?.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        if (WmcOverlayHelper.isOverlayAllowed(getOverlayId())) {
            // Calls dismissOverlayInternal directly, outside the resultSent guard in sendResult.
            WmcOverlayHelper.dismissOverlayInternal(getOverlayInterface(), getOverlayId())
        }
    }

    @CallSuper
    override fun onStop() {
        val dialog: Dialog? = dialog
        // isDismissed is true only when the dialog is no longer showing, so a stop while it is
        // still shown notifies nobody. dialog!! throws if there is no dialog.
        sendResult("sg.caltevia.tpg4gvoice.WMCOverlay.DISMISS", !dialog!!.isShowing)
        super.onStop()
    }

    @UiThread
    open fun sizeWindow() {
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val window: Window? = dialog.window
            window?.setGravity(Gravity.FILL)
        }
        val view = binding.root
        val size: Point = CoreUtils.getDeviceDisplaySize(activity)
        val navBarSize = CoreUtils.getNavigationBarSize(view.context)
        // Example: portrait display 1080x2200 with a 132 navigation bar gives a minimum of
        // 1080x2332; in landscape the bar adds to the width instead.
        if (CoreUtils.isDevicePortrait(view.context)) {
            view.minimumWidth = size.x
            view.minimumHeight = size.y + navBarSize
        } else {
            view.minimumWidth = size.x + navBarSize
            view.minimumHeight = size.y
        }
    }

    @UiThread
    @LayoutRes
    abstract fun getLayoutResId(): Int

    @UiThread
    fun getOverlayInterface(): ImageActionListener {
        // The target fragment takes precedence over the activity; if neither implements
        // ImageActionListener, this throws IllegalArgumentException.
        return when {
            targetFragment?.let { it is ImageActionListener } == true ->
                targetFragment as ImageActionListener
            activity?.let { it is ImageActionListener } == true ->
                activity as ImageActionListener
            else -> throw IllegalArgumentException(
                "getOverlayInterface. No instance of overlay interface was found")
        }
    }

    @UiThread
    fun getOverlayId() = wmcOverlay.id

    @UiThread
    fun sendResult(
        actionId: String,
        isDismissed: Boolean = true,
        data: BundleParcel = BundleParcel(Bundle())
    ) {
        val id = getOverlayId()
        // The id and listener are resolved before the isDismissed check, so a missing listener
        // throws even on a call that would return early.
        val listener: ImageActionListener = getOverlayInterface()
        UiLog.debug("WMCOverlayFragment", "sendResult", "OverlayId: $id")
        if (!isDismissed) {
            return
        }
        if (!resultSent) {
            // Dismiss this overlay only once
            WmcOverlayHelper.dismissOverlayInternal(listener, id)
            resultSent = true
        }
        // Runs on every dismissed call, even when dismissOverlayInternal was skipped.
        listener.onResultReady(id, actionId, data)
    }

    @WorkerThread
    fun runOnUiThread(runnable: Runnable) {
        // Runs on the main thread; the constraint receives this fragment only through a
        // WeakReference.
        val task: WmcTask = WmcTask.Builder("WMCOverlayFragment.runOnUiThread")
            .apply { onMainThread = true }
            .setConstraints(WeakFragmentCheck(WeakReference(this)))
            .setRunnable(runnable)
            .build()
        ThreadManager.execute(task)
    }

    companion object {
        /**
         * Argument key under which onCreateView reads the overlay item.
         */
        private const val ARG_OVERLAY: String = "3a902ddc011636f613ee9d347b2d6f25wmc_overlay"
    }
}
