/*
 * Routes one text-change callback to one of three owners, chosen by the constructor used. Kind 0
 * is ScheduleMessageEditFragment, kind 1 is ChatInputFragment, and kind 2 is
 * MyProfileBaseFragment, which the default branch handles. Each branch casts owner back to its
 * type, so kind and owner must stay paired.
 */
package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * A custom implementation of UploadStatusListener that handles text changes or deletion
 */
public final class TextChangeHandler implements UploadStatusListener {
    /**
     * The object the text changes are forwarded to
     */
    public final Object owner;
    public final int kind;

    @Override
    public final void onUploadStatus(String text, String extra, boolean fileAdded) {
        switch (kind) {
            case 0:
                ScheduleMessageEditFragment fragment = (ScheduleMessageEditFragment) owner;
                Objects.requireNonNull(fragment);

                fragment.textEmpty = AppUtils.isBlankText(text);
                boolean textChanged = !fragment.entry.text.equals(
                        text);

                // The save button is refreshed only when the changed state flips. Otherwise blank
                // text disables save directly, and blank extra refreshes it. Example: with
                // entry.text "hi", typing "hi!" sets textChanged to true and refreshes once;
                // typing "hi!!" next does nothing unless extra is blank.
                if (textChanged != fragment.textChanged) {
                    fragment.textChanged = textChanged;
                    fragment.updateSaveButton();
                } else if (fragment.textEmpty) {
                    fragment.toolbar.getMenu().findItem(R.id.action_save).setEnabled(false);
                } else if (AppUtils.isBlankText(extra)) {
                    fragment.updateSaveButton();
                }
                return;
            case 1:
                ChatInputFragment inputFragment = (ChatInputFragment) owner;
                Fragment parentFragment = inputFragment.getParentFragment();
                // The parent sees the change before this fragment reacts, and a parent that is not
                // a listener is skipped.
                if (parentFragment instanceof UploadStatusListener) {
                    ((UploadStatusListener) (parentFragment)).onUploadStatus(text, extra, fileAdded);
                }

                if (text.isEmpty()) {
                    inputFragment.popSimFabFragment();
                }

                // Perform send state update
                inputFragment.updateSendState();
                // Update the send button visibility
                inputFragment.updateSendButtonVisibility();
                return;
            default:
                MyProfileBaseFragment profileFragment = (MyProfileBaseFragment) owner;
                // setNameText(text) runs either way. updateParentState() runs only when the old
                // name is empty or the new text trims to empty. Example: with name "Ann", the text
                // "  " also updates the parent.
                if (!TextUtils.isEmpty(profileFragment.getNameText()) && !CoreUtils.trimWhitespace(
                        text).isEmpty()) {
                    profileFragment.setNameText(text);
                } else {
                    profileFragment.setNameText(text);
                    profileFragment.updateParentState();
                }
                return;
        }
    }

    /**
     * The helper constructor.
     */
    public TextChangeHandler(MyProfileBaseFragment onTextUpdated) {
        this.kind = 2;
        this.owner = onTextUpdated;
    }

    /**
     * The helper constructor.
     */
    public TextChangeHandler(ChatInputFragment onDeleteText) {
        this.kind = 1;
        this.owner = onDeleteText;
    }

    /**
     * The helper constructor.
     */
    public TextChangeHandler(ScheduleMessageEditFragment handleEditing) {
        this.kind = 0;
        this.owner = handleEditing;
    }
}
