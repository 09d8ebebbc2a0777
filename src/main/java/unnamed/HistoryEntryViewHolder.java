/*
 * Binds a chatbot text card message into a ChatbotMessageCardTextWitBinding layout.
 * bindMessageData runs the shared base binding, attaches the card model and decides whether the
 * card is expanded. It then tints the balloon and the texts and sets up the suggestions list. The
 * suggestions and touch-target accessors read the same binding and return null while no binding
 * exists.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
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

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class HistoryEntryViewHolder extends BaseChatbotMessageBinder {

	public HistoryEntryViewHolder(@NonNull Context context, @NonNull BaseChatFragment chatLayout, @NonNull HistoryEntry entry, @NonNull CardModel model, @NonNull String logTag) {
		super(context, chatLayout, entry, model, logTag);
	}


	@Nullable
	@Override
	public RecyclerView getSuggestionsView() {
		ChatbotMessageCardTextWitBinding binding = (ChatbotMessageCardTextWitBinding) this.binding;
		return binding == null ? null : binding.list;
	}

	@Override
	public void bindMessageData(@NonNull ViewDataBinding binding, int itemPosition, int centeredPosition, boolean highlightedAsReply, boolean withAvatar, boolean contactPictureShown, boolean selected, boolean tempImage, boolean displaysOptions, boolean highlighted, boolean fullUriShown) {
		ChatbotMessageCardTextWitBinding v2binding = (ChatbotMessageCardTextWitBinding) binding;
		super.bindMessageData(v2binding, itemPosition, centeredPosition, highlightedAsReply, withAvatar, contactPictureShown, selected, tempImage, displaysOptions, highlighted, fullUriShown);
		v2binding.setViewModel(model);
		// The card is expanded when highlighted, or on a non-tablet held in portrait. For example,
		// an unhighlighted card on a tablet stays collapsed in either orientation.
		v2binding.setExpanded(highlighted || !DeviceUtils.isTablet() && CoreUtils.isDevicePortrait(chatContext.getContext()));
		// Applies the pending binding values at once, before the direct view changes that follow.
		v2binding.executePendingBindings();
		v2binding.balloon.setMaskColor(chatContext.bindings.getCustomPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
		TextColorHelper.applyTextColor(AttributeManager.INSTANCE, R.attr.wcTextColorTypeF, chatContext.getContext(), v2binding.subtitle);
		TextColorHelper.applyTextColor(AttributeManager.INSTANCE, R.attr.wcTextColorTypeE, chatContext.getContext(), v2binding.title);
		bindSuggestions(v2binding.balloon, v2binding.list, fullUriShown);
	}

	@Nullable
	@Override
	public View getTouchTargetView(@NonNull MotionEvent event) {
		ChatbotMessageCardTextWitBinding v2binding = (ChatbotMessageCardTextWitBinding) binding;
		return v2binding == null ? null : v2binding.balloon;
	}

	@Override
	public int getItemType() {
		// The item type comes from the message itself, so historyEntry must be a HistoryEntryData
		// whose data is a ChatMessage.
		ChatMessage chatMessage = (ChatMessage) ((HistoryEntryData) historyEntry).getData();
		return MessageTypeUtils.getMessageType(chatMessage);
	}

	@Nullable
	@Override
	public TextView getMessageTextView() {
		// This binder doesn't support selectable text.
		return null;
	}

	@Override
	public int getLayoutResId() {
		return 4;
	}
}
