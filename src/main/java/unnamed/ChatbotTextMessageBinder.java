/*
 * Binds a chatbot text card into a ChatbotMessageCardTextBinding. bindMessageData runs the base
 * binding, sets the model and executes pending bindings, then the text, suggestion and avatar
 * helpers fill their views. The accessors read the binding kept by the base class and return null
 * while it is unset. They expose the subtitle text, the suggestion list and the message balloon.
 * The item type comes from the entry's chat message through MessageTypeUtils.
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

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;

public final class ChatbotTextMessageBinder extends BaseChatbotMessageBinder {

    public ChatbotTextMessageBinder(
            @NonNull Context context,
            @NonNull BaseChatFragment chatFragment,
            @NonNull HistoryEntry historyEntry,
            @NonNull CardModel cardModel,
            @NonNull String cardMediaURLPatter) {
        super(context, chatFragment, historyEntry, cardModel, cardMediaURLPatter);
    }

    @Override
    public int getItemType() {
        // historyEntry must be a HistoryEntryData whose data is a ChatMessage, or these casts
        // throw.
        return MessageTypeUtils.getMessageType((ChatMessage)((HistoryEntryData)this.historyEntry).getData());
    }

    @Override
    public void bindMessageData(@NonNull ViewDataBinding viewDataBinding, int position, int itemCount, boolean expandText, boolean groupedWithPrevious, boolean groupedWithNext, boolean selected, boolean selectionMode, boolean highlighted, boolean searchMatch, boolean showSuggestions) {
        // Any other binding type throws here, before the base class binds anything.
        ChatbotMessageCardTextBinding binding = (ChatbotMessageCardTextBinding)viewDataBinding;
        super.bindMessageData(binding, position, itemCount, expandText, groupedWithPrevious, groupedWithNext, selected, selectionMode, highlighted, searchMatch, showSuggestions);
        binding.setState(this.model);
        // Executing pending bindings right after setState applies the model to the views at once,
        // before the helpers below run against the same binding.
        binding.executePendingBindings();
        this.bindTextContent(binding.subtitleText, expandText);
        this.bindSuggestions(binding.messageBalloon, binding.messageList, showSuggestions);
        this.bindAvatar(binding.avatar, binding.spacer, position);
    }

    @Override
    @Nullable
    public TextView getMessageTextView() {
        ChatbotMessageCardTextBinding itemBinding = (ChatbotMessageCardTextBinding)this.binding;
        return itemBinding == null?null:itemBinding.subtitleText;
    }

    @Override
    @Nullable
    public RecyclerView getSuggestionsView() {
        ChatbotMessageCardTextBinding itemBinding = (ChatbotMessageCardTextBinding)this.binding;
        return itemBinding == null?null:itemBinding.messageList;
    }

    @Override
    @Nullable
    public View getTouchTargetView(@NonNull MotionEvent event) {
        ChatbotMessageCardTextBinding itemBinding = (ChatbotMessageCardTextBinding)this.binding;
        // The whole balloon is the touch target, whatever the event's position.
        return itemBinding == null?null:itemBinding.messageBalloon;
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }
}
