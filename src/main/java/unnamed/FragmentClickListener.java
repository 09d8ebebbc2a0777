/*
 * One click listener class serves two actions on a ChatInputFragment, chosen by clickType: 0 sends
 * the message or opens the SIM picker, and any other value forwards a quick-share item click.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

public final class FragmentClickListener implements View.OnClickListener {
    public final int clickType;
    public final ChatInputFragment target;

    @Override
    public final void onClick(View view) {
        switch (clickType) {
            case 0:
                ChatInputFragment targetFragment = this.target;
                // Sends at once with the current selectionIndex when the send button is selected
                // or no SIM picker is needed; otherwise it shows the SIM options.
                if (targetFragment.sendButton.isSelected() || !targetFragment.shouldShowSimPicker()) {
                    targetFragment.processSendMessage(targetFragment.selectionIndex);
                } else {
                    targetFragment.showSimCardFabOptions();
                }
                return;
            default:
                ChatInputFragment targetFragment2 = this.target;
                Objects.requireNonNull(targetFragment2);
                // Clears the tapped view's pressed state before dispatching.
                view.setPressed(false);
                if (targetFragment2.quickShareListener != null) {
                    // The view's adapter position in quickShareRecyclerView picks the action;
                    // nothing happens if no listener is set or the item is null.
                    QuickShareAction action = targetFragment2.shareActionsAdapter.getItem(targetFragment2.quickShareRecyclerView.getChildAdapterPosition(view));
                    if (action != null) {
                        targetFragment2.quickShareListener.onQuickShareClick(action);
                    }
                }
                return;
        }
    }

    public FragmentClickListener(ChatInputFragment view, int i) {
        this.clickType = i;
        this.target = view;
    }
}
