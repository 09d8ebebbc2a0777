/*
 * Chat list item that draws a chatbot general-card message, either as one standalone card or as a
 * horizontal carousel of up to ten cards. calculateCardLayouts does all the sizing, turning the
 * options object and cached dimensions into CardModel objects. createMessageViews turns those
 * models into card binders, and refreshItemSizes pushes fresh models into the existing adapter.
 * bind wires the data-binding views, the card list, and either the footer or the snap helper,
 * depending on scrollEnabled; unbind undoes this. Incoming messages register as chatbot state
 * listeners in bind and deregister in unbind, and onResult drops events for other service ids
 * before handing matching ones to the UI thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;

public final class ChatbotGeneralCardMessage extends AbstractChatbotCarouselFragment {
  /**
   * Row value given to every carousel CardModel; standalone cards use the layout's offsetY
   * instead.
   */
  public static final int DEFAULT_ROW = 0;

  public ChatbotGeneralCardMessage(
      @NonNull final Context context,
      @NonNull final BaseChatFragment fragment,
      @NonNull final HistoryEntry entry,
      @NonNull final ItemListState options,
      final int position) {
    super(context, fragment, entry, options, false, position);
    logTag = "ChatbotChatMessageGeneralCard";
  }

  @Override
  @Nullable
  public TextView getTimeLabel() {
    // In scrolling mode the timestamp lives in the footer. Otherwise bind hides the footer, and
    // the last card's text view serves as the time label.
    if (scrollEnabled) {
      ChatbotGeneralCardBinding binding = (ChatbotGeneralCardBinding) this.binding;
      if (binding == null) {
        return null;
      }

      return binding.footer;
    } else {
      CardListAdapter adapter = this.adapter;
      if (adapter == null) {
        return null;
      }

      // The index is getItemCount() - 1, so the adapter must hold at least one card when this
      // runs.
      BaseChatbotMessageBinder cardHolder =
          (BaseChatbotMessageBinder) adapter.cards.get(adapter.getItemCount() - 1);
      return cardHolder.getMessageTextView();
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void bind(@NonNull final ViewDataBinding v, int p) {
    // The binding is cached on the instance so that getTimeLabel, unbind and getTouchTargetView
    // can reach it later; those return early while it is null.
    final ChatbotGeneralCardBinding binding = (ChatbotGeneralCardBinding) v;
    this.binding = binding;
    this.position = p;
    binding.setIncoming(!this.isOutgoing());
    // Pending bindings are flushed now so the incoming flag reaches the views before the header
    // and bot name are set below.
    binding.executePendingBindings();
    bindHeader(binding.header);
    final FontTextView botName = binding.botName;
    final Space botNameSpace = binding.botNameSpace;
    // Only incoming messages show the bot name row; outgoing ones hide both the name and its
    // spacer.
    if (!isOutgoing()) {
      botNameSpace.setVisibility(View.VISIBLE);
      if (isOutgoing()) {
        botName.setVisibility(View.GONE);
      } else {
        ChatbotMessage chatbotMessage =
            (ChatbotMessage) ((HistoryEntryData) historyEntry).getData();
        // The lookup may return null, so bindBotText also receives the service id derived from the
        // same bot URI.
        @Nullable Chatbot chatbot = ChatbotUtils.getChatbot(chatbotMessage.getBotUri());
        String serviceId =
            ChatbotsConverter.INSTANCE.uriToServiceId(chatbotMessage.getBotUri());
        bindBotText(botName, chatbot, serviceId);
      }
    } else {
      botName.setVisibility(View.GONE);
      botNameSpace.setVisibility(View.GONE);
    }

    // The message text comes from the chatbot content entry, not straight from historyEntry as the
    // bot name does.
    final ChatMessage chatMessage =
        (ChatMessage) ((HistoryEntryData) HistoryEntryUtils.getChatbotContentEntry(historyEntry)).getData();
    bindMessage(chatMessage, binding.messageView);

    final ListRecyclerView listView = binding.cardList;
    // bind can run again on a reused view, and adding the decoration only when none is present
    // keeps card spacing from stacking up.
    if (listView.getItemDecorationCount() <= 0) {
      listView.addItemDecoration(itemDecoration);
    }
    attachListView(listView, p);

    // Scrolling mode puts the formatted timestamp in the footer. Otherwise the snap helper from
    // createSnapHelper is attached, the footer is hidden, and a posted runnable receives the saved
    // scrollPosition, which the scroll listener keeps up to date.
    if (scrollEnabled) {
      bindPlainText(binding.footer, formatChatbotTimestamp(getChatbotMessage()));
    } else {
      snapHelper.attachToRecyclerView(binding.cardList);
      binding.footer.setVisibility(View.GONE);
      listView.post(new RetryRunnable(listView, scrollPosition));
    }

    // This registration pairs with the removal in unbind; both use the same isOutgoing test, so an
    // item must not change direction between the two calls.
    if (!isOutgoing()) {
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.addChatbotStateListener(this);
    }
  }

  @Override
  public void unbind(boolean selected) {
    ChatbotGeneralCardBinding binding = (ChatbotGeneralCardBinding) this.binding;
    // An item that was never bound skips super.unbind, the listener removal and detaching the
    // list.
    if (binding == null) {
      return;
    }

    super.unbind(selected);
    if (!this.isOutgoing()) {
      ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotsRepository.removeChatbotStateListener(this);
    }

    ListRecyclerView listView = binding.cardList;
    detachListView(selected, listView);
  }

  @Override
  public boolean refreshItemSizes(final boolean selected) {
    // Models are assigned to existing cards by index, so the recomputed list needs at least as
    // many entries as adapter.cards.
    final List<CardModel> models = calculateCardLayouts(selected);
    for (int i = 0; i < adapter.cards.size(); i++) {
      adapter.cards.get(i).model = models.get(i);
    }

    // The return value only reports whether a binding exists; the models are replaced either way.
    return binding != null;
  }

  @Override
  public RecyclerView.ItemDecoration createItemDecoration() {
    // Spacing is built for the incoming or outgoing side, matching the bubble direction.
    return new SpacingItemDecoration(this.chatContext.getContext(), !this.isOutgoing());
  }

  @Override
  @NonNull
  public RecyclerView.OnScrollListener createScrollListener() {
    return new ScrollStateListener() {
      @Override
      public void onScrollSettled(@NonNull final RecyclerView recyclerView) {
        ListRecyclerView listView = (ListRecyclerView) recyclerView;
        int position = findSnapPosition(listView);
        // A negative snap position is ignored and the previous scrollPosition kept; bind later
        // passes scrollPosition to the runnable it posts.
        if (position <= -1) {
          return;
        }

        scrollPosition = position;
      }
    };
  }

  @Override
  @Nullable
  public SnapHelper createSnapHelper() {
    // A snap helper exists only for the non-scrolling carousel, which is also the only path in
    // bind that attaches it.
    return !scrollEnabled ? new LinearSnapHelper() : null;
  }

  @Override
  @NonNull
  public List<BaseChatbotMessageBinder> createMessageViews(final boolean forceWideLayout) {
    ChatbotMessage chatbotMessage = getChatbotMessage();
    Context context = chatContext.requireContext();
    List<BaseChatbotMessageBinder> holders = new ArrayList<>();
    // The service id here comes from the peer URI, whereas bind and onResult use the bot URI.
    String serviceId = ChatbotsConverter.INSTANCE.uriToServiceId(chatbotMessage.getPeer());
    for (CardModel model : calculateCardLayouts(forceWideLayout)) {
      // The card summary is the key into the message's content media map. A hit with a non-empty
      // summary yields a file transfer row; anything else yields a text card.
      HistoryID contentId = (HistoryID) chatbotMessage.getContentMedia().get(model.summary);
      if (contentId != null && !TextUtils.isEmpty(model.summary)) {
        YouTubeHelper.getVideoId(model.summary);
        holders.add(
            new FileTransferRow(context, this.chatContext, this.historyEntry, model, serviceId, contentId));
      } else {
        holders.add(new ChatbotTextMessageBinder(context, this.chatContext, this.historyEntry, model, serviceId));
      }
    }

    return holders;
  }

  @Override
  @Nullable
  public View getTouchTargetView(@NonNull final MotionEvent event) {
    ChatbotGeneralCardBinding binding = (ChatbotGeneralCardBinding) this.binding;
    if (binding == null) {
      return null;
    }

    // Raw screen coordinates are passed on. A touch on a card returns the whole card list as the
    // target; a touch elsewhere returns null.
    float positionX = event.getRawX();
    float positionY = event.getRawY();
    ListRecyclerView listView = binding.cardList;
    int position = listView.findItemPositionAt(positionX, positionY);
    return position == RecyclerView.NO_POSITION ? null : listView;
  }

  @Override
  public void onResult(@NonNull final Chatbot chatbot) {
    ChatbotMessage chatbotMessage =
        (ChatbotMessage) ((HistoryEntryData) historyEntry).getData();
    String serviceId = ChatbotsConverter.INSTANCE.uriToServiceId(chatbotMessage.getBotUri());
    // Events for other chatbots are discarded. A matching chatbot is handed to the UI thread
    // through chatContext rather than applied in this call.
    if (!chatbot.getServiceId().equals(serviceId)) {
      UiLog.debug(logTag, "onChatbotChanged", "Not the same serviceId, discard event.");
      return;
    }

    chatContext.runOnUiThread(new DispatchRunnable10(this, chatbot)
        );
  }

  /**
   * Builds the card models. When options.canLoadMore() is true, the options are read as a
   * standalone layout and exactly one model is returned. Otherwise they are read as a carousel and
   * one model per item is returned, at most ten. Unknown width, orientation, height or media
   * values throw IllegalArgumentException. Each model takes the next value of the shared counter
   * as its id, so repeated calls produce new ids.
   */
  @NonNull
  public final List<CardModel> calculateCardLayouts(final boolean forceWideLayout) {
    Context context = chatContext.requireContext();
    List<CardModel> cards;
    ItemListState options = this.options;
    ChatbotMessage chatbotMessage = getChatbotMessage();
    if (options.canLoadMore()) {
      // The casts rely on the options subclass matching canLoadMore(). Only the first item is
      // used, so an empty item list throws here.
      SizeOffset generalCardLayout = (SizeOffset) options;
      ContentMetadata contentMetadata =
          (ContentMetadata)
              (generalCardLayout.getItems()).get(0);
      int cardFullMediaWidth =
          ChatbotCardLayout.calculateMaxCardWidth(
              context,
              chatbotMessage,
              ChatbotCardLayout.getCachedDimension(context, 2131165494 ),
              forceWideLayout);
      int cardMaxHeight = ChatbotCardLayout.getCachedDimension(context, 2131165495);
      int cardMinSquareHeight = ChatbotCardLayout.getCachedDimension(context, 2131165493);

      int mediaWidth = 0;
      int mediaHeight = 0;
      // Without a body the card has no media and both media sizes stay 0; offsetX then only shapes
      // the text and suggestion layout below.
      if (ChatbotCardLayout.hasBody(contentMetadata)) {
        int mediaDisplayWidth=generalCardLayout.getOffsetX();
        // offsetX selects the media width: 0 uses a fixed dimension, and 1 spans the full card
        // width.
        switch (mediaDisplayWidth) {
          case 0:
            mediaWidth =
                ChatbotCardLayout.getCachedDimension(context, 2131165487);
            break;
          case 1:
            mediaWidth = cardFullMediaWidth;
            break;
          default:
            throw new
                IllegalArgumentException(
                "calculateCarouselCardMediaWidth. Invalid general card media width");
        }

        int mediaOrientation=contentMetadata.getKind();
        // The media kind picks one of three fixed heights; kind 0 means no media height.
        switch (mediaOrientation) {
          case 1:
            mediaHeight =
                ChatbotCardLayout.getCachedDimension(context, 2131165490);
            break;
          case 2:
            mediaHeight = ChatbotCardLayout.getCachedDimension(context, 2131165489);
            break;
          case 3:
            mediaHeight = ChatbotCardLayout.getCachedDimension(context, 2131165491);
            break;
          case 0:
            mediaHeight = 0;
            break;
          default:
            throw new  IllegalArgumentException(
                "calculateStandaloneCardMediaHeight. Invalid general card media height");
        }
      }

      int displayMode=generalCardLayout.getOffsetX();
      int needWideLayout=generalCardLayout.getOffsetY();
      int contentHorizontalPadding=ChatbotCardLayout.getCachedDimension(context, 2131165498) * 2;
      int mediaHeight1=0;
      // Available content height: mode 0 uses the media height itself, or the minimum square
      // height when there is no media; mode 1 subtracts the media height from the minimum square
      // height. Example, mode 1 with a minimum of 400 and media of 150: 250, minus twice a padding
      // of 8, gives 234.
      switch (displayMode){
        case 0:
          mediaHeight1 = mediaHeight==0 ? cardMinSquareHeight : mediaHeight;
          break;
        case 1:
          mediaHeight1 = cardMinSquareHeight - mediaHeight;
          break;
        default:
          throw new  IllegalArgumentException(
                  "calculateStandaloneCardAvailableHeight. Unsupported card orientation");

      }

      mediaHeight1 = mediaHeight1 - contentHorizontalPadding;
      List<PriorityProvider> suggestions =
          ChatbotCardLayout.limitCarouselItems(context, contentMetadata.getItems(), mediaHeight1);
      int suggestionsWidth = 0;
      switch (displayMode){
        case 0:
          // In mode 0 the suggestions lose the media width, e.g. 600 full width minus 200 media
          // leaves 400; in mode 1 they span the full width.
          suggestionsWidth = cardFullMediaWidth - mediaWidth;
          break;
        case 1:
          suggestionsWidth = cardFullMediaWidth;
          break;
        default:
          throw new  IllegalArgumentException(
                  "calculateCardSuggestionsWidth. Unsupported card orientation");

      }

      int suggestionCount = suggestions.size();
      // Each kept suggestion takes one fixed row height; e.g. 3 suggestions at 48 give 144.
      int suggestionsHeight = suggestionCount == 0 ? 0 :
          suggestionCount * ChatbotCardLayout.getCachedDimension(context,2131165496);

      int titleHeight = 0;
      // A title row is reserved only when both the alt text and the text are non-empty.
      if (!TextUtils.isEmpty(contentMetadata.getAltText()) && !TextUtils.isEmpty(contentMetadata.getText())) {
        titleHeight = ChatbotCardLayout.getCachedDimension(context, 2131165501);
      }

      int textHeight = mediaHeight1 - suggestionsHeight -
          ChatbotCardLayout.getCachedDimension(context, 2131165500) - titleHeight;
      int cardTextWidth = ChatbotCardLayout.calculateCardTextWidth(context,displayMode,cardFullMediaWidth,mediaWidth);
      CharSequence cardText = ChatbotCardLayout.buildCardText(
          context, contentMetadata.getAltText(), contentMetadata.getText());
      // The result packs two ints into one long: Bits.high gives the visible text height, and the
      // int cast keeps the low 32 bits, the visible line count.
      long textHeightLines =
          ChatbotCardLayout.calculateTextHeightLines(
              context, contentMetadata, cardText, displayMode, cardTextWidth, textHeight);

      int visibleTextHeight= Bits.high(textHeightLines);
      int visibleTextLines= (int) textHeightLines;
      // The result is stored as the card height, built from the mode, the max height and the
      // media, text and suggestion heights.
      int cardHeight= ChatbotCardLayout.calculateCarouselCardMediaWidth(
                        context,displayMode,cardMaxHeight,mediaHeight,visibleTextHeight,suggestionsHeight);
      cards=
             Collections.singletonList(
                    new CardModel(
                            ChatbotCardLayout.sharedCounter.getAndIncrement(),
                            contentMetadata,
                            cardFullMediaWidth,
                            cardHeight,
                            displayMode,
                            mediaWidth,
                            mediaHeight,
                            needWideLayout,
                            (CharSequence) cardText,
                            cardTextWidth,
                            visibleTextHeight,
                            visibleTextLines,
                            suggestions,
                            suggestionsWidth,
                            suggestionsHeight));
    } else {
      GeneralCardCarousel columnCardLayout =
          (GeneralCardCarousel) options;
      // Only the first ten items become cards; the rest are left out of the layout.
      List<ContentMetadata> cardItems = (columnCardLayout.getItems()).size() > 10
                    ? (columnCardLayout.getItems()).subList(0, 10)
                    : columnCardLayout.getItems();
      int cardWidth = 0;
      int needWideLayout = columnCardLayout.getCardWidth();
      // Loaded carousels size cards from the screen: content width minus two gaps, minus the
      // avatar space for bot-not-peer messages, capped by the bubble maximum. When the screen
      // limit wins or ties, cards take 70% of it. For example, 1000 available with a 1200 bubble
      // gives 700, while 1000 available with an 800 bubble gives 800.
      if (columnCardLayout.isLoaded()) {
          int displayWidth = ChatbotCardLayout.getScreenContentWidth(context, forceWideLayout); //输出宽度
          int replyBubbleMaxWidth= ChatbotCardLayout.getCachedDimension(context, 2131165494);//最大气泡
          boolean shouldClipAvatar = ChatbotUtils.isBotNotPeer(chatbotMessage);//是否加载头像
          int avatarSpaceWidth =
                  shouldClipAvatar ? ChatbotCardLayout.getCachedDimension(context, 2131165458) : 0;//头像保留宽度
          int maxAvailableWidth =
                  displayWidth - ChatbotCardLayout.getCachedDimension(context, 2131165492) * 2 - avatarSpaceWidth;//实际可用宽度(-  2*滑块间距)
          int actualMaxWidth = Math.min(maxAvailableWidth, replyBubbleMaxWidth);//实际布局展示宽度
          cardWidth =
                  actualMaxWidth == maxAvailableWidth
                      ? (int) ((float) actualMaxWidth - (float) actualMaxWidth * 0.3F)
                      : actualMaxWidth;
      } else {
        int parallelMaxWidth;
        int cardMaxWidthParallel=ChatbotCardLayout.getCachedDimension(context, 2131165485);
        int cardMaxWidthVertical=ChatbotCardLayout.getCachedDimension(context, 2131165484);
        // getCardWidth 0 or 1 chooses between two fixed maximum widths, which
        // calculateMaxCardWidth then adjusts for the message and layout.
        switch (needWideLayout){
          case 0:
            parallelMaxWidth = cardMaxWidthParallel;
            break;
          case 1:
            parallelMaxWidth = cardMaxWidthVertical;
            break;
          default:
            throw new  IllegalArgumentException(
                    "calculateCarouselCardWidth. Invalid general card width");
        }

        cardWidth = ChatbotCardLayout.calculateMaxCardWidth(context, chatbotMessage, parallelMaxWidth, forceWideLayout);//气泡最终赋值
      }

      int cardMaxHeight = ChatbotCardLayout.getCachedDimension(context, 2131165495);
      // The same getCardWidth value also picks the carousel height: 0 uses verticalCarouselHeight,
      // and 1 uses parallelCarouselHeight.
      int heightMode = columnCardLayout.getCardWidth();
      int carouselMaxHeight;
      int parallelCarouselHeight=ChatbotCardLayout.getCachedDimension(context, 2131165493);
      int verticalCarouselHeight=ChatbotCardLayout.getCachedDimension(context, 2131165483);
      switch (heightMode){
        case 0:
          carouselMaxHeight = verticalCarouselHeight;
          break;
        case 1:
          carouselMaxHeight = parallelCarouselHeight;
          break;
        default: throw new  IllegalArgumentException(
                "calculateCarouselCardMaxHeight. Invalid general card height");
      }

      int mediaMaxMode = 0;
      int carouselSuggestionsMaxCount = 0;
      Iterator itemIterator = cardItems.iterator();

      // One pass finds the largest media kind and the largest suggestion count across all cards,
      // so every card shares one media height and one suggestion area. Once the kind reaches 3,
      // items without a body no longer affect the maximum.
      while (itemIterator.hasNext()) {
        ContentMetadata cardContent = (ContentMetadata) itemIterator.next();
        if (3 != mediaMaxMode || ChatbotCardLayout.hasBody(cardContent)) {
          mediaMaxMode = Math.max(mediaMaxMode, cardContent.getKind());
        }

        carouselSuggestionsMaxCount = Math.max(carouselSuggestionsMaxCount, cardContent.getItems().size());
      }

      int carouselMediaMaxHeight=ChatbotCardLayout.getCachedDimension(context, 2131165490);
      int bodyMediaMaxHeight=ChatbotCardLayout.getCachedDimension(context, 2131165489);
      int mediaHeight=ChatbotCardLayout.getCachedDimension(context, 2131165491);
      // An unknown kind throws, and kind 0 means no media area.
      switch (mediaMaxMode){
        case 1:
          mediaHeight=carouselMediaMaxHeight;
          break;
        case 2:
          mediaHeight=bodyMediaMaxHeight;
          break;
        case 3:
          mediaHeight=mediaHeight;
          break;
        case 0:
          mediaHeight=0;
          break;
        default: throw new  IllegalArgumentException(
                "calculateCardMediaHeight. Invalid general card media height");
      }

      int mediaHorizontalPadding = ChatbotCardLayout.getCachedDimension(context, 2131165498) * 2;
      // Example: a max height of 500, media of 150 and padding of 2*8 leave 334. With rows of 48,
      // 334/48 = 6 rows fit, so a largest count of 3 stays 3 and gives a height of 144.
      int carouselTextHeight = carouselMaxHeight - mediaHeight - mediaHorizontalPadding;
      int suggestionsHeightMax = carouselSuggestionsMaxCount;
      int carouselSuggestionsMaxHeight=ChatbotCardLayout.getCachedDimension(context, 2131165496);
      carouselSuggestionsMaxCount = Math.min(suggestionsHeightMax, carouselTextHeight / carouselSuggestionsMaxHeight);
      suggestionsHeightMax = carouselSuggestionsMaxCount == 0 ? 0 :
                carouselSuggestionsMaxCount * carouselSuggestionsMaxHeight;

      int carouselContentPadding=ChatbotCardLayout.getCachedDimension(context, 2131165500);
      int carouselTitleHeight=ChatbotCardLayout.getCachedDimension(context, 2131165501);
      // Carousel cards are laid out as display mode 1, and the text width uses the card width for
      // both the full-width and media-width arguments.
      int mediaWidth = 1;
      int cardTextWidth = ChatbotCardLayout.calculateCardTextWidth(context, mediaWidth, cardWidth, cardWidth);
      int cardsCount = cardItems.size();
      List<CharSequence> cardsText = new ArrayList<>(cardsCount);
      int cardsTextVisibleHeight = 0;
      int cardsTextVisibleLines = 0;

      CharSequence cardContent;
      long textHeightLines;
      // Every card gets the largest visible text height and the largest line count in the
      // carousel; the line count is folded in by the loop update after each body runs.
      for (Iterator textIterator = cardItems.iterator(); textIterator.hasNext(); cardsTextVisibleLines = Math.max(cardsTextVisibleLines, (int) textHeightLines)) {
        ContentMetadata cardContents = (ContentMetadata) textIterator.next();
        int titleHeight = 0;
        if (!TextUtils.isEmpty(cardContents.getAltText()) && !TextUtils.isEmpty(cardContents.getText())) {
          titleHeight = carouselTitleHeight;
        }

        int textHeight = carouselTextHeight - suggestionsHeightMax - carouselContentPadding - titleHeight;
        cardContent = ChatbotCardLayout.buildCardText(context, cardContents.getAltText(), cardContents.getText());
        cardsText.add(cardContent);
        textHeightLines = ChatbotCardLayout.calculateTextHeightLines(context, cardContents, cardContent, mediaWidth, cardTextWidth, textHeight);
        cardsTextVisibleHeight = Math.max(cardsTextVisibleHeight, Bits.high(textHeightLines));
      }

      List<CardModel> cardsList = new ArrayList<>(cardsCount);

      for (int i = 0; i < cardsCount; ++i) {
        ContentMetadata cardContents = (ContentMetadata) cardItems.get(i);
        cardContent = (CharSequence) cardsText.get(i);
        // Suggestions are trimmed per card to the shared suggestion height, and each card gets the
        // same computed height, text height and line count.
        List<PriorityProvider> suggestions =
                ChatbotCardLayout.limitCarouselItems(context, cardContents.getItems(), suggestionsHeightMax);
        int mediaWidthResult =
                ChatbotCardLayout.calculateCarouselCardMediaWidth(
                        context,
                        mediaWidth,
                        cardMaxHeight,
                        mediaHeight,
                        cardsTextVisibleHeight,
                        suggestionsHeightMax);
        cardsList.add(
                new CardModel(
                        ChatbotCardLayout.sharedCounter.getAndIncrement(),
                        cardContents,
                        cardWidth,
                        mediaWidthResult,
                        mediaWidth,
                        cardWidth,
                        mediaHeight,
                        DEFAULT_ROW,
                        cardContent,
                        cardTextWidth,
                        cardsTextVisibleHeight,
                        cardsTextVisibleLines,
                        suggestions,
                        cardWidth,
                        suggestionsHeightMax));
      }

      cards = cardsList;
    }

    return cards;
  }

  @Override
  public int getLayoutResId() {
    return 102;
  }
}
