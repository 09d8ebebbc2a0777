/*
 * Shows a card's suggested replies and actions in a RecyclerView, as chips or as plain font text
 * depending on isChipStyle. onCreateViewHolder inflates one of two bindings and wraps it in
 * SuggestionViewHolder, and onBindViewHolder picks the reply or action binder from each item's
 * priority. Both binders set the text and icon first, then enable the view and attach a
 * ClickDispatcher only when every check passes; otherwise they disable it and attach no listener.
 * The public flags are read at bind time, so they must be set before a bind for it to use them;
 * URI updates hand work to the UI thread.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chatbots.components.ChatbotChipView;

public final class SuggestionsAdapter extends UiThreadSafeAdapter
    implements CallbackListener {

  /**
   * Supplies the context, theme colors and UI thread used by binding and by onUriUpdated.
   */
  public BaseChatFragment fragment;

  /**
   * An item reporting priority 0 must be a StringPairParcelable and one reporting 1 a
   * BaseParcelableItem, or the casts in onBindViewHolder throw.
   */
  public List<PriorityProvider> items;

  public URI chatbotUri;

  @NonNull public URI chatUri;

  /**
   * Set by the card binder from the chatbots configuration (ChatbotUtils.isChatbotInteractionDisabled).
   * While it is false, every reply and action is bound disabled.
   */
  public boolean chatbotEnabled;

  /**
   * When false, replies are always disabled, while actions are disabled only if they require a
   * response.
   */
  public boolean isOwnMessage;

  /**
   * Picks the layout, the tint and the view type for every row at once.
   */
  public boolean isChipStyle;

  /**
   * Together with a system font scale above 1, limits text rows to one line instead of two.
   */
  public boolean largeFont;

  public HistoryID historyId;

  /**
   * Set by the card binder on a rebind: true when the message's peer is not the chat the
   * suggestions are sent to (the bot of a group chat).
   */
  public boolean peerDiffersFromChat;

  /**
   * Set by the card binder on a rebind: true when the card's start margin is at most the narrow
   * card margin.
   */
  public boolean narrowMargin;

  /**
   * Whether the bot is sent a response when one of the suggested actions is clicked (ClickDispatcher
   * kind 19); the action itself runs either way.
   */
  public boolean notifyBot = true;

  /**
   * Set once the user tapped the "more suggestions" chip (ClickDispatcher kind 20): the chip is
   * removed and every suggestion is listed.
   */
  public boolean showAll;

  @Retention(RetentionPolicy.SOURCE)
  public @interface SuggestionKind {}

  /**
   * Any other priority is logged as an assertion, and the row keeps whatever text and listener it
   * had from an earlier bind.
   */
  private static final int SUGGESTION_REPLY = 0;
  private static final int SUGGESTION_ACTION = 1;

  public SuggestionsAdapter(
      @NonNull BaseChatFragment fragment,
      @NonNull List<PriorityProvider> items,
      @NonNull URI chatbotUri,
      @NonNull URI chatUri,
      boolean isOwnMessage,
      boolean isChipStyle,
      @NonNull HistoryID historyId) {
    this.fragment = fragment;
    this.items = items;
    this.chatbotUri = chatbotUri;
    this.chatUri = chatUri;
    this.isOwnMessage = isOwnMessage;
    this.isChipStyle = isChipStyle;
    this.historyId = historyId;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // All rows share one type, 1 for chips and 0 otherwise; onCreateViewHolder ignores it and
    // reads isChipStyle directly.
    return isChipStyle ? 1 : 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup viewGroup, int viewType) {
    SuggestionViewHolder suggestionViewHolder;

    if (isChipStyle) {
      ChatbotChipBinding cardBinding =
          (ChatbotChipBinding) DataBindingInflater.inflateBinding(
              viewGroup,
              R.layout.chatbot_chip,
              viewGroup,
              false);

      suggestionViewHolder = new SuggestionViewHolder(cardBinding);
    } else {
      FontTextLayoutBinding cardBinding =
          (FontTextLayoutBinding) DataBindingInflater.inflateBinding(
              viewGroup,
              R.layout.font_text_layout,
              viewGroup,
              false);

      suggestionViewHolder = new SuggestionViewHolder(cardBinding);
    }

    return suggestionViewHolder;
  }

  /**
   * Chip rows use colorPrimaryOnSurface resolved through AttributeManager, text rows use
   * onSurfaceVariant resolved through the fragment's bindings; the result colors text rows and
   * tints action icons in both styles.
   */
  @NonNull
  public final ColorStateList getTextTint() {
    return isChipStyle
        ? ContextCompat.getColorStateList(
        fragment.requireContext(),
        AttributeManager.INSTANCE.getResourceId(
            R.attr.colorPrimaryOnSurface))
        : fragment.bindings.resolveColorStateList(
            fragment.requireContext(),
            R.attr.onSurfaceVariant);
  }

  @Override
  public void onBindViewHolder(
      @NonNull RecyclerView.ViewHolder viewHolder, int position) {
    SuggestionViewHolder holder = (SuggestionViewHolder) viewHolder;
    PriorityProvider prioritizedParcelable = items.get(position);

    if (isChipStyle) {
      ChatbotChipBinding chatbotChipBinding = (ChatbotChipBinding) holder.binding;
      ChatbotChipView widget = chatbotChipBinding.chipView;

      if (prioritizedParcelable.getPriority() == SUGGESTION_REPLY) {
        bindReplySuggestion(widget, (StringPairParcelable) prioritizedParcelable);
      } else if (prioritizedParcelable.getPriority() == SUGGESTION_ACTION) {
        bindActionSuggestion(widget, (BaseParcelableItem) prioritizedParcelable);
      } else {
        UiLog.logAssertException(
            new IllegalArgumentException(
                StringBuilderUtils.builderOf(
                    "onBindWitSuggestionViewHolder. Unsupported suggestion type: ")
                    .append(prioritizedParcelable.getPriority())
                    .toString()));
      }

      // Applied after either binder, including the unsupported-priority path.
      widget.setBackgroundColor(
          fragment.bindings.resolveColorStateList(
              fragment.requireContext(),
              R.attr.surfaceContainerHigh));
    } else {
      FontTextLayoutBinding bind = (FontTextLayoutBinding) holder.binding;
      FontTextView widget = bind.fontText;

      if (prioritizedParcelable.getPriority() == SUGGESTION_REPLY) {
        bindReplySuggestion(widget, (StringPairParcelable) prioritizedParcelable);
      } else if (prioritizedParcelable.getPriority() == SUGGESTION_ACTION) {
        bindActionSuggestion(widget, (BaseParcelableItem) prioritizedParcelable);
      } else {
        UiLog.logAssertException(
            new IllegalArgumentException(
                StringBuilderUtils.builderOf("onBindSuggestionViewHolder. Unsupported suggestion type: ")
                    .append(prioritizedParcelable.getPriority())
                    .toString()));
      }

      widget.setTextColor(getTextTint());
      // For example a font scale of 1.3 with largeFont set gives one line, while 1.3 without
      // largeFont, or 1.0 with it, gives two.
      float fontScale = widget.getContext().getResources().getConfiguration().fontScale;
      widget.setMaxLines(fontScale > 1 && largeFont ? 1 : 2);
    }
  }

  /**
   * Checks run in order: availability for this chat, then chatbotEnabled, then isOwnMessage; the
   * first failure disables the view, so only replies on the user's own message can be clicked.
   */
  @UiThread
  public final void bindReplySuggestion(@NonNull FontTextView widget, @NonNull StringPairParcelable reply) {
    ChatbotMessageHelper.setShortenedText(widget, reply.getKey());
    // Clears any action icon left on a recycled view.
    widget.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

    if (ChatbotMessageHelper.shouldDisableSuggestion(fragment, chatUri, reply)) {
      UiLog.debug(
          "ChatbotChatMessageCardSuggestionsAdapter",
          "isReplyInteractionEnable",
          "Not enable. Reply not available for this chat.");
      widget.setEnabled(false);
      widget.setOnClickListener(null);
    } else if (!chatbotEnabled) {
      ChatbotUtils.isChatbotInteractionDisabled(chatUri);

      UiLog.debug(
          "ChatbotChatMessageCardSuggestionsAdapter",
          "isReplyInteractionEnable",
          "Not enable. Reply cannot be interacted.");
      widget.setEnabled(false);
      widget.setOnClickListener(null);
    } else if (!isOwnMessage) {
      widget.setEnabled(false);
      widget.setOnClickListener(null);
    } else {
      widget.setEnabled(true);
      widget.setOnClickListener(new ClickDispatcher(this, reply));
    }
  }

  /**
   * Same order as for replies, but the own-message check applies only to actions requiring a
   * response, and a last check needs either dialer capabilities or fallback action text.
   */
  @UiThread
  public final void bindActionSuggestion(@NonNull FontTextView widget, @NonNull BaseParcelableItem action) {
    ChatbotMessageHelper.setShortenedText(widget, action.getPrimaryText());

    int icon = ChatbotMessageHelper.getChatbotActionIcon(action);

    // An icon of 0 means none, and clearing the drawables removes any icon a recycled view may
    // still show.
    if (icon == 0) {
      widget.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    } else {
      widget.setCompoundDrawablesWithIntrinsicBounds(
          ContextCompat.getDrawable(fragment.requireContext(), icon), null, null, null);
      TextViewCompat.setCompoundDrawableTintList(widget, getTextTint());
    }

    if (ChatbotMessageHelper.shouldDisableSuggestion(fragment, chatUri, action)) {
      UiLog.debug(
          "ChatbotChatMessageCardSuggestionsAdapter",
          "isActionInteractionEnable",
          "Not enable. Action not available for this chat.");
      widget.setEnabled(false);
      widget.setOnClickListener(null);
    } else if (!chatbotEnabled) {
      UiLog.warn("ChatbotsUtils", "isChatbotInteractionDisable", "Chatbot manager is not enable");

      UiLog.debug(
          "ChatbotChatMessageCardSuggestionsAdapter",
          "isActionInteractionEnable",
          "Not enable. Action cannot be interacted.");
      widget.setEnabled(false);
      widget.setOnClickListener(null);
    } else if (chatbotEnabled
        && !isOwnMessage
        && ChatbotUtils.isActionRequiringResponse(action)) {
      // Only actions requiring a response are blocked on other peers' messages; the rest fall
      // through to the capability check.
      UiLog.debug(
          "ChatbotChatMessageCardSuggestionsAdapter",
          "isActionInteractionEnable",
          "Not enable. Other peers cannot interact with this action.");
      widget.setEnabled(false);
      widget.setOnClickListener(null);
    } else if (ChatbotUtils.verifyDialerActionCapabilities(action, this)
        || !TextUtils.isEmpty(ChatbotUtils.getActionText(action))) {
      widget.setEnabled(true);
      widget.setOnClickListener(new ClickDispatcher(this, action));
    } else {
      UiLog.debug(
          "ChatbotChatMessageCardSuggestionsAdapter",
          "isActionInteractionEnable",
          "Not enable. No capabilities or fallback action.");
      widget.setEnabled(false);
      widget.setOnClickListener(null);
    }
  }

  /**
   * Holds the generic binding; onBindViewHolder casts it by isChipStyle, so the flag must not
   * change between creating and binding a holder.
   */
  public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
    public ViewDataBinding binding;

    public SuggestionViewHolder(ViewDataBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  @Override
  public void onUriUpdated(@NonNull URI uri, boolean capabilities) {
    fragment.runOnUiThread(new DeferredActionRunnable2(this));
  }
}
