/*
 * Chat list row that shows a spinning progress wheel in place of a message. Each time it is bound,
 * it asks the chat context to load more history for its source id. It is built on an empty history
 * entry, so it returns no status icons, time label or touch target. Its layout and item type are
 * fixed codes.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * Class that defines a "Load more" item in a chat
 */
public final class LoadMoreMessageItem extends BaseMessageItem {
    public int sourceId;

    public LoadMoreMessageItem(Context context, BaseChatFragment controller, int sourceId) {
        super(
                context,
                controller,
                HistoryEntryUtils.createEmptyEntry()
        );
        logTag = "ChatMessageLoadMore";
        this.sourceId = sourceId;
    }

    @Override
    public void bind(@NonNull ViewDataBinding viewDataBinding, int position) {
        // The cast throws ClassCastException if the adapter inflated a binding of another type for
        // this item.
        ProgressWheelLayoutBinding binding = (ProgressWheelLayoutBinding) viewDataBinding;
        this.binding = binding;
        this.position = position;
        resetView(binding.container);

        binding.progressWheel.setVisibility(View.VISIBLE);
        // Loading is started by binding itself, so every bind issues another request for the same
        // source id.
        chatContext.loadMoreHistory(sourceId);
    }

    @Override
    @Nullable
    public ImageView getRightStatusIcon() {
        return null;
    }

    @Override
    @Nullable
    public ImageView getLeftStatusIcon() {
        return null;
    }

    @Override
    @Nullable
    public TextView getTimeLabel() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return 20;
    }

    @Override
    public boolean isSimpleBubble() {
        return false;
    }

    @Override
    @Nullable
    public View getTouchTargetView(@NonNull MotionEvent motionEvent) {
        return null;
    }

    @Override
    public int getItemType() {
        return 12;
    }
}
