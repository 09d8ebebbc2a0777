package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SessionAPI;
import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

/**
 * Base for chatbot card bindings. It listens to configuration changes while bound, and its
 * equality also depends on the card's view type.
 */
public abstract class BaseChatbotMessageBinder<T extends ViewDataBinding> extends BaseMessageItem<T>
		implements FlagListener, ConfigurationCache.ConfigChangeListener, SessionAPI.EventRegistrationCallback {

	public static final int DEFAULT_VALUE = 0;

	public CardModel model;
	public boolean isOutgoing;
	public boolean isIncoming;
	public boolean isFirstInGroup;
	public boolean hasTail;
	public int layoutMode;
	public boolean hideAvatar;

	@Retention(RetentionPolicy.SOURCE)
	public @interface ViewFlag {
	}

	/**
	 * Base constructor for the binder
	 *
	 * @param context      current context
	 * @param chatManager  supporting class that keep and manage chat actions
	 * @param historyEntry history entry associated with model
	 */
	public BaseChatbotMessageBinder(@NonNull Context context, @NonNull BaseChatFragment chatManager, @NonNull HistoryEntry historyEntry, @NonNull CardModel model, @NonNull String logTag) {
		super(context, chatManager, historyEntry);
		this.model = model;

	}

	@Override
	public void onStateChanged(@NonNull String key, boolean value) {
		// No implementation needed
	}

	@Override
	public void onFlagChanged(@NonNull String key, boolean value) {
		//do nothing by default, inheriting classes should override this if needed
	}

	/**
	 * Method invoked after a config count has changed.
	 *
	 * @param id       the id of the count item
	 * @param newCount The new value of the count
	 */
	@Override
	public void onCountChanged(@NonNull String id, int newCount) {
		// Count changes are handled on the UI thread.
		chatContext.runOnUiThread(new DeferredActionRunnable(this));
	}

	@Override
	public void onConfigChanged(@NonNull Configuration config, boolean firstLoad) {
		// This refreshes at once on first load or when already registered. Otherwise it waits for
		// onEventRegistration to report REG_STATE_REGISTERED.
		if (firstLoad || ((ControlManagerImpl) ControlManager.getInstance()).isRegistered()) {
			chatContext.runOnUiThread(new DeferredActionRunnable(this));
		} else {
			COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this);
		}
	}

	/**
	 * @return true if the message is an incoming message, false otherwise.
	 */
	@Override
	public final boolean isIncomingMessage() {
		return isIncoming;
	}

	/**
	 * @return true if the message is an outgoing message, false otherwise.
	 */
	@Override
	public final boolean isOutgoingMessage() {
		return isOutgoing;
	}

	/**
	 * @return true if the message has to display the right tail of the bubble,
	 * false otherwise.
	 */
	@Override
	public final boolean hasMessageTail() {
		return hasTail;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		BaseChatbotMessageBinder<?> that = (BaseChatbotMessageBinder<?>) o;
		// Two binders are equal only when the base equality holds and the view types match.
		// hashCode must use the same fields.
		return model.viewType == that.model.viewType;
	}

	@Override
	public final int hashCode() {
		return Objects.hash(super.hashCode(), model.viewType);
	}

	@CallSuper
	@UiThread
	@Override
	public final void bind(@NonNull T binder, int position) {
		// This registers a config listener, which unbind removes. Every bind must therefore be
		// paired with an unbind.
		this.binding = binder;
		this.position = position;
		ConfigurationCache.INSTANCE.listeners.add(this);
	}

	@CallSuper
	@Override
	public void unbind(boolean itemRemoved) {
		super.unbind(itemRemoved);
		ConfigurationCache.INSTANCE.listeners.remove(this);
	}

	@CallSuper
	@UiThread
	public void bindMessageData(@NonNull T binder, int position, int layoutMode, boolean isCompactMode,
			boolean hasBalloonTail, boolean isIncomingMessage, boolean isOutgoingMessage, boolean isFirstInGroup,
			boolean hideAvatar, boolean showTimestamp, boolean showEdited) {

		// These flags are stored so that the accessors and bindAvatar reflect the latest bind.
		this.layoutMode = layoutMode;
		this.hasTail = hasBalloonTail;
		this.isIncoming = isIncomingMessage;
		this.isOutgoing = isOutgoingMessage;
		this.isFirstInGroup = isFirstInGroup;
		this.hideAvatar = hideAvatar;

		this.binding = binder;
		this.position = position;
		ConfigurationCache.INSTANCE.listeners.add(this);
	}

	@Override
	@Nullable
	public final ImageView getLeftStatusIcon() {
		return null;
	}

	@Override
	@Nullable
	public final ImageView getRightStatusIcon() {
		return null;
	}

	@Override
	@Nullable
	public TextView getTimeLabel() {
		// Like the status icons: the chatbot cards have no time label.
		return null;
	}

	/**
	 * Avatar is displayed only when hideAvatar is set to false
	 * hence it should not show for positions greater than 0
	 * and when isFirstInGroup is false.
	 *
	 * @param view              Imageview that displays the avatar mask.
	 * @param viewPlaceHolder   Space view that helps align views.
	 * @param adapterItemPosition Adapter position of view from ChatAdapter.
	 */
	@UiThread
	public final void bindAvatar(@NonNull ImageView view, @NonNull Space viewPlaceHolder, int adapterItemPosition) {
		// Order matters here. GONE collapses the space when not first or not at position 0.
		// INVISIBLE keeps the avatar's space when it is only hidden.
		if (adapterItemPosition > 0) {
			view.setVisibility(View.GONE);
			viewPlaceHolder.setVisibility(View.GONE);
			return;
		}
		if (!isFirstInGroup) {
			view.setVisibility(View.GONE);
			viewPlaceHolder.setVisibility(View.GONE);
			return;
		}
		if (hideAvatar) {
			view.setVisibility(View.INVISIBLE);
			viewPlaceHolder.setVisibility(View.INVISIBLE);
			return;
		}
		viewPlaceHolder.setVisibility(View.VISIBLE);
		// This assumes the entry data is a ChatbotMessage; any other type fails this cast.
		final ChatbotMessage item = (ChatbotMessage) ((HistoryEntryData) this.historyEntry).getData();
		Chatbot chatbot = ChatbotUtils.getChatbot(item.getBotUri());
		bindBotAvatar(view, chatbot);
	}

	/**
	 * Binds the text content, if visible
	 *
	 * @param textContent view that shows text content
	 * @param showText    whether text view is visible or not.
	 */
	@UiThread
	public final void bindTextContent(@NonNull FontTextView textContent, boolean showText) {
		if (showText) {
			// Bind text content
			final ChatbotMessage item = (ChatbotMessage) ((HistoryEntryData) this.historyEntry).getData();
			bindPlainText(textContent, formatChatbotTimestamp(item));
		} else {
			// Hide text content views
			textContent.setVisibility(View.GONE);
		}
	}

	/**
	 * Bind suggestions list.
	 */
	@UiThread
	public final void bindSuggestions(@NonNull ChatMessageBalloonView balloonView, @NonNull ListRecyclerView view, boolean isChip) {
		// The mask and gesture detector are applied even when the suggestions end up hidden.
		applyMaskOverlay(balloonView, layoutMode);
		bindGestureDetector(balloonView);

		// Bind suggestions view
		if (!TextUtils.isEmpty(model.contentDescription) || !TextUtils.isEmpty(model.primaryText) || !TextUtils.isEmpty(model.secondaryText) || !model.items.isEmpty()) {
			view.setVisibility(View.VISIBLE);
			final ChatbotMessage item = (ChatbotMessage) ((HistoryEntryData) this.historyEntry).getData();
			// With tracking enabled, suggestions target the bot uri; otherwise they target the
			// peer.
			URI chatUri = historyEntry.isGC() ? item.getBotUri() : item.getPeer();
			SuggestionsAdapter adapter = (SuggestionsAdapter) view.getAdapter();
			// The first bind creates the adapter. Later binds update the existing adapter in place
			// and refresh it.
			if (adapter == null) {
				adapter = new SuggestionsAdapter(chatContext, model.items,
						item.getPeer(), chatUri, item.getAllowInteractSuggestions(), isChip, historyEntry.getHistoryId());
				adapter.chatbotEnabled = !ChatbotUtils.isChatbotInteractionDisabled(chatUri);
				view.setAdapter(adapter);
			} else {
				adapter.chatbotEnabled = !ChatbotUtils.isChatbotInteractionDisabled(chatUri);
				URI peer = item.getPeer();
				adapter.items = model.items;
				adapter.chatbotUri = peer;
				adapter.chatUri = chatUri;
				adapter.isOwnMessage = item.getAllowInteractSuggestions();
				adapter.isChipStyle = isChip;
				adapter.historyId = historyEntry.getHistoryId();
				adapter.peerDiffersFromChat = !peer.equals(chatUri);
				// narrowMargin is true when the card's start margin is at most the referenced
				// dimension.
				adapter.narrowMargin = model.marginStart <= view.getContext().getResources().getDimensionPixelSize(2131165485);
				adapter.safeNotifyDataSetChanged();
			}
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * @return true if this historyEntry has card suggestions, false otherwise.
	 */
	public final boolean hasSuggestions() {
		// A maxItems of 0 disables suggestions whatever content exists.
		if (model.maxItems == 0) {
			return false;
		}
		return !TextUtils.isEmpty(model.contentDescription) || !CollectionUtils2.isEmptyCollection(model.items);
	}

	/**
	 * @return the suggestions view.
	 */
	@Nullable
	public RecyclerView getSuggestionsView() {
		// The default null makes refreshSuggestions do nothing unless a subclass supplies a view.
		return null;
	}

	/**
	 * Refresh the adapter to show new suggestions.
	 */
	@UiThread
	public final void refreshSuggestions() {
		// An empty item list, a missing view or a missing adapter all end the refresh quietly.
		if (model.items.isEmpty()) {
			return;
		}
		RecyclerView view = getSuggestionsView();
		if (view == null) {
			return;
		}
		UiThreadSafeAdapter adapter = (SuggestionsAdapter) view.getAdapter();
		if (adapter == null) {
			return;
		}
		adapter.safeNotifyDataSetChanged();
	}

	/**
	 * @see SessionAPI.EventRegistrationCallback#onEventRegistration(Session.SessionState, Session.SessionRegistrationError, int, int)
	 */
	@Override
	public void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error, int code, int proxyState) {
		// Other states are ignored. On registration, one action is posted to the UI thread and
		// another is queued on a worker thread.
		if (Session.SessionState.REG_STATE_REGISTERED == state) {
			chatContext.runOnUiThread(new DeferredActionRunnable(this));
			WmcTask.Builder builder = new WmcTask.Builder(logTag + ".onEventRegistration");
			builder.setRunnable(new ActionRunnable10(this));
			ThreadManager.execute(builder.build());
		}
	}
}
