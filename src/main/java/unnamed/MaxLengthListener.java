/*
 * Runs when the chat input hits its length limit. It logs under the owner fragment's tag and shows
 * a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.calmetra.wmc.uicomponents.font.FontEditText;

import sg.caltevia.tpg4gvoice.R;

public final class MaxLengthListener implements FontEditText.ActionCallback {
    public final ChatInputFragment owner;

    @Override
    public void onAction() {
        ChatInputFragment owner = this.owner;
        UiLog.info(owner.logTag, "setInputFilter", "Input field exceeded its maximum length");
        Toast.makeText(owner.getContext(), owner.getString(R.string.max_length_reached), Toast.LENGTH_SHORT).show();
    }

    /**
     * The int argument is ignored, and only the owning fragment is kept.
     */
    public MaxLengthListener(ChatInputFragment owner, int unusedArg) {
        this.owner = owner;
    }
}
