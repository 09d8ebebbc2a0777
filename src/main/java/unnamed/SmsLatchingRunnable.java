/*
 * Runnable bound to a single chat fragment, with an action code selecting the work. Action 0
 * refreshes the header and call action, action 1 shows the SMS latching mode dialog, and any other
 * action updates the whole view.
 */
package unnamed;

public final class SmsLatchingRunnable implements Runnable {
    public SmsLatchingRunnable(SingleChatFragment singleChatFragment, int action) {
        this.owner = singleChatFragment;
        this.action = action;
    }

    public final SingleChatFragment owner;
    public final int action;

    @Override
    public final void run() {
            switch (this.action) {
                case 0: {
                    SingleChatFragment fragment = this.owner;
                    // In edit mode the title, subtitle, avatar and call action are left as they
                    // are.
                    if (!fragment.isEditMode()) {
                        fragment.updateTitle();
                        fragment.updateSubtitle();
                        fragment.loadAvatar();
                        fragment.updateCallAction();
                    }
                    break;
                }
                case 1: {
                    SingleChatFragment fragment2 = this.owner;
                    final WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_SINGLE_SMS_LATCHING_MODE");
                    builder.setTitle(2131886991);
                    // The message is resolved through the fragment's getString, while the title
                    // and action labels are passed as resource ids.
                    builder.setMessage(fragment2.getString(2131886990));
                    final LabelBuilder labelType = new LabelBuilder();
                    labelType.setText(2131886625);
                    // Adds a text label below the message, set from a string resource.
                    builder.setBottomViewType(labelType);
                    final DialogAction.Companion.Builder positive = DialogAction.positive();
                    positive.setTitleRes(2131887946);
                    builder.addAction(positive);
                    // The dialog offers a positive action and a negative action, each with its own
                    // resource-backed title.
                    final DialogAction.Companion.Builder negative = DialogAction.negative();
                    negative.setTitleRes(2131887944);
                    builder.addAction(negative);
                    WmcDialogHelper.showDialog(fragment2, builder.build());
                    break;
                }
                default:
                    this.owner.updateView();
                    break;
            }
        }

}
