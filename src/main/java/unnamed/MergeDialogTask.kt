package unnamed

import androidx.core.content.ContextCompat
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.utils.BitmapUtils

/**
 * Builds the merge candidates selector of the ongoing call screen and shows it: one checkable
 * option per call that can join the base call, each carrying the base call id and its own call id
 * (OngoingCallActionsFragment.dispatchDialogAction reads them back and merges the checked calls).
 * It runs as a background task because the option images are drawn here, at imageSize.
 */
class MergeDialogTask(
    private val fragment: OngoingCallActionsFragment,
    private val imageSize: ImageSize,
    private val baseCall: CallBase,
    private val mergeableCalls: Set<CallBase>
) : Runnable {

    override fun run() {
        // The screen may be gone by the time the task runs: then there is nothing to show.
        val context = fragment.context ?: return
        val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_MERGE_SELECTOR")
        dialog.setTitle(context.getString(R.string.calls_merge))
        for (call in mergeableCalls) {
            val handler = UiHelper.findCallHandler(call)
            val data = BundleParcel.createEmpty()
            data.putSerializable("sg.caltevia.tpg4gvoice.BASE_CALL_ID", baseCall.callId)
            data.putSerializable("sg.caltevia.tpg4gvoice.CALL_ID", call.callId)
            val option = DialogOption.createWithId("sg.caltevia.tpg4gvoice.CALL_ID")
            option.setTitle(handler.getTitle(call))
            option.setSubtitle(handler.getSubtitle(call))
            option.setIconImage(BitmapUtils.getBitmapFromDrawable(
                ContextCompat.getDrawable(context, handler.getCallStateDrawable(call)), imageSize))
            option.setData(data)
            option.hasCheckbox = true
            dialog.addOption(option)
        }
        dialog.addAction(DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE")
            .setTitleRes(R.string.cancel))
        dialog.addAction(DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE")
            .setTitleRes(R.string.ok))
        val wmcDialog = dialog.build()
        UiLog.debug("OngoingCallActionsFragment", "startMergeAction", "candidates=" + mergeableCalls.size)
        fragment.runOnUiThread { showDialog(fragment, wmcDialog) }
    }
}
