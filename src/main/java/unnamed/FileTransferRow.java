/*
 * A chat row for a file transfer message, drawn through a MessageBalloonBindingBase.
 * bindMessageData fills text, suggestions, avatar and transfer state, and registers the row with
 * the shared ChatbotChatMessageCache under its historyId. unbind reverses this by leaving the
 * cache's listeners and the progress subscription before the base class releases the binding. Each
 * accessor and update casts the stored binding first and returns null, or does nothing, while no
 * binding is held.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageTheme;

public final class FileTransferRow extends FileTransferChatItem {

    public FileTransferRow(
            @NonNull Context context,
            @NonNull BaseChatFragment presenter,
            @NonNull HistoryEntry entry,
            @NonNull CardModel cardModel,
            @NonNull String callSummary,
            @NonNull HistoryID formatter) {

        super(context, presenter, entry, cardModel, callSummary, formatter);
    }

    @Nullable
    @Override
    public TextView getTimeLabel() {
        MessageBalloonBindingBase binding = (MessageBalloonBindingBase) this.binding;
        return binding == null ? null : binding.timeText;
    }

    @Override
    public void unbind(boolean animate) {
        // Undoes the listener registration made in bindMessageData; this runs on both the animated
        // and the plain path.
        ChatbotChatMessageCache.getInstance().entryListeners.remove(this);

        unsubscribeProgress();

        // An animated unbind goes straight to the base class and leaves the overlay tag in place;
        // only the plain path clears it.
        if (animate) {
            super.unbind(true);
            return;
        }

        MessageBalloonBindingBase binding = (MessageBalloonBindingBase) this.binding;

        if (binding == null) {
            super.unbind(false);
            return;
        }

        // Drops whatever the overlay view holds under this tag key before the base class unbinds.
        binding.overlayImage.setTag(2131362958, null);
        super.unbind(false);
    }

    @Nullable
    @Override
    public RecyclerView getSuggestionsView() {
        MessageBalloonBindingBase binding = (MessageBalloonBindingBase) this.binding;
        return binding == null ? null : binding.itemList;
    }

    @Override
    public void bindMessageData(
            @NonNull ViewDataBinding baseBinding, int rowPosition, int timePosition,
            boolean statusPosition, boolean showTime, boolean showStatus, boolean suggestionsEmpty,
            boolean isLastInGroup, boolean showDateTime, boolean showContactName,
            boolean showSuggestions) {

        MessageBalloonBindingBase binding = (MessageBalloonBindingBase) baseBinding;

        super.bindMessageData(binding, rowPosition, timePosition, statusPosition, showTime,
                showStatus, suggestionsEmpty, isLastInGroup, showDateTime, showContactName, showSuggestions);
        // Registration happens on each bind, keyed by the row's current historyId.
        ChatbotChatMessageCache.getInstance().addFileTransferListener(this.historyId, this);

        binding.setViewModel(this.model);
        // Runs the data binding now instead of on a later frame, so it is done before the views
        // are set directly below.
        binding.executePendingBindings();

        binding.overlayImage.setBottomDividerVisibility(hasSuggestions());
        bindTextContent(binding.timeText, statusPosition);
        bindSuggestions(binding.balloonView, binding.itemList, showSuggestions);
        bindAvatar(binding.thumbnailImage, binding.spacer, rowPosition);

        // The same bindState call is repeated by bindTransferInfo with a supplied state and by
        // this method with the current one, so both paths draw the overlay, status, progress and
        // title views alike.
        FileTransferInfo state = getFileTransferInfo();

        bindState(binding.overlayImage, binding.avatarImage, binding.statusImage,
                binding.progressWheel, binding.iconImage, binding.titleText,
                state, this.position);
        binding.overlayImage.setBackgroundColor(ChatMessageTheme.INSTANCE.highlightColor);
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        MessageBalloonBindingBase binding = (MessageBalloonBindingBase) this.binding;
        return binding == null ? null : binding.balloonView;
    }

    @Override
    public void updateProgress(int currentProgress) {
        MessageBalloonBindingBase binding = (MessageBalloonBindingBase) this.binding;
        if (binding == null) {
            return;
        }

        updateProgress(binding.progressWheel, currentProgress);
    }

    @Override
    public void bindTransferInfo(@NonNull FileTransferInfo state) {
        MessageBalloonBindingBase binding = (MessageBalloonBindingBase) this.binding;
        if (binding == null) {
            return;
        }
        bindState(binding.overlayImage, binding.avatarImage, binding.statusImage,
                binding.progressWheel, binding.iconImage, binding.titleText, state, this.position);
    }

    @Override
    public int getLayoutResId() {
        return 1;
    }
}
