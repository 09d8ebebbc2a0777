package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.HistoryEntry;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * Class responsible for handling the unread separator message item in chat messages list view.
 *
 */
public final class UnreadSeparatorMessage extends BaseMessageItem {

    /**
     * Class constructor
     *
     * @param context       context
     * @param fragment      main chat fragment instance
     * @param historyEntry  history entry instance
     */
    public UnreadSeparatorMessage(Context context, BaseChatFragment fragment, HistoryEntry historyEntry) {
        super(context, fragment, historyEntry);
        logTag = "ChatMessageUnreadSeparator";
    }

    @Override
    public boolean isSimpleBubble() {
        // A separator is never drawn as a simple bubble.
        return false;
    }

    @Nullable
    @Override
    public ImageView getLeftStatusIcon() {
        // A separator has no status icons and no time label, so these getters always return null.
        return null;
    }

    @Nullable
    @Override
    public ImageView getRightStatusIcon() {
        return null;
    }

    @Nullable
    @Override
    public TextView getTimeLabel() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return 12;
    }

    @Override
    public void bind(@NonNull ViewDataBinding generalBinding, int position) {
        // The cast assumes the separator is bound to a LinearContentBinding.
        final LinearContentBinding binding = (LinearContentBinding) generalBinding;

        // Stored so the base class sees the current binding and position.
        this.binding = binding;
        this.position = position;

        // Reset the layout
        resetView(binding.container);

        // Set the separator label text
        binding.label.setText(2131886736);

        // Display the unread separator label
        binding.label.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        // No gesture detector is bound, so the separator never provides a touch target.
        return null;
    }

    @Override
    public int getItemType() {
        // This item type keeps separators apart from message balloons in the list.
        return 17;
    }
}
