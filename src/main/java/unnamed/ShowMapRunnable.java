/*
 * Runnable bound to a group chat details fragment, with an action code selecting the work. Action
 * 0 shows the chat options dialog and then refreshes the participant entries. Any other action
 * shows the show-us-on-map dialog, with a title, a message and one positive action.
 */
package unnamed;

public final class ShowMapRunnable implements Runnable {
    public ShowMapRunnable(GroupChatDetailsFragment groupChatDetailsFragment, int action) {
        this.action = action;
        this.owner = groupChatDetailsFragment;
    }
    public final int action;
    public final GroupChatDetailsFragment owner;

    @Override
    public final void run() {
            switch (this.action) {
                case 0: {
                    GroupChatDetailsFragment fragment = this.owner;
                    fragment.showChatOptionsDialog();
                    fragment.refreshParticipantEntries();
                    break;
                }
                default: {
                    GroupChatDetailsFragment fragment2 = this.owner;
                    // The dialog is built and shown only while the fragment is alive; otherwise
                    // the action does nothing.
                    if (CompatUtils.isFragmentAlive(fragment2)) {
                        final WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_GROUP_SHOW_US_ON_MAP");
                        builder.setTitle(2131887322);
                        builder.setMessage(2131887323);
                        final DialogAction.Companion.Builder positive = DialogAction.positive();
                        positive.setTitleRes(2131887009);
                        builder.addAction(positive);
                        WmcDialogHelper.showDialog(fragment2, builder.build());
                        break;
                    }
                    break;
                }
            }
        }
    }
