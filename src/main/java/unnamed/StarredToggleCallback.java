/*
 * Receives the result of toggling a contact's starred flag, and also acts as the background picker
 * for a single-chat details screen.
 */
package unnamed;

public final class StarredToggleCallback implements OnToggleListener, BackgroundPicker {

    public final SingleChatDetailsFragment fragment;

    public StarredToggleCallback(SingleChatDetailsFragment singleChatDetailsFragment, int id) {
        fragment = singleChatDetailsFragment;
    }

    @Override
    public void onToggled(final boolean changedState, boolean succeeded) {
        SingleChatDetailsFragment fragment = this.fragment;

        // On failure only a warning is logged; the contact and contactActionPending stay
        // unchanged.
        if(!succeeded)
            UiLog.w(fragment.logTag, "toggleStarred.setContactStarred", "failed to change starred status");
        else {
            fragment.contact.starred = changedState;
            fragment.contactActionPending = false;
            fragment.runOnUiThread(new DeferredAction2(fragment, changedState));
        }
    }

    @Override
    public void pick() {
        fragment.showBackgroundSheet();
    }

}
