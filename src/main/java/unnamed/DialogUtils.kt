package unnamed

import sg.caltevia.tpg4gvoice.R

/**
 * Dialogs of the share screen's send task (TaskRunnable2 on ShareWithActionActivity).
 */
object DialogUtils {

    /**
     * The share found no recipient to send to: an alert with one dismiss action, shown on the
     * dialog owner (the share activity).
     */
    @JvmStatic
    fun showNoRecipientsError(dialogOwner: MessageCallback3) {
        val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SHARE_WITH_NO_RECIPIENTS")
        builder.setTitle(R.string.att_alertView_default_title)
        builder.setMessage(R.string.chat_invalid_recipient)
        val dismissAction = DialogAction.neutral()
        dismissAction.setTitleRes(R.string.att_alertView_default_button)
        builder.addAction(dismissAction)
        showDialog(dialogOwner, builder.build())
    }
}
