package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Chat item that shows a chatbot message's cards through a CardListAdapter. Subclasses supply the
 * decoration, scroll listener, snap helper and card binders.
 */
public abstract class AbstractChatbotCarouselFragment<T extends ViewDataBinding, J extends RecyclerView.ItemDecoration> extends BaseMessageItem<T> implements MessageStatusListener, ChatbotStateCallback {

    public final ItemListState options;
    public final boolean scrollEnabled;

    @Nullable
    public final J itemDecoration;

    @Nullable
    public final SnapHelper snapHelper;

    @SuppressWarnings({"WeakerAccess", "NullableProblems"})
    @NonNull
    public CardListAdapter adapter;

    @SuppressWarnings("WeakerAccess")
    @Nullable
    public RecyclerView.OnScrollListener scrollListener;

    public int scrollPosition;

    public AbstractChatbotCarouselFragment(@NonNull Context context,
                                           @NonNull BaseChatFragment listener,
                                           @NonNull HistoryEntry historyEntry,
                                           @NonNull ItemListState options,
                                           boolean selectable,
                                           int scrollPosition) {
        super(context, listener, historyEntry);
        this.options = options;
        // A scroll listener is created only when canLoadMore() is false. Otherwise scrollListener
        // stays null and attachListView adds none.
        this.scrollEnabled = options.canLoadMore();
        if (!scrollEnabled) {
            // These create methods run from the superclass constructor, before subclass field
            // initializers, so their implementations must not depend on subclass fields.
            this.scrollListener = createScrollListener();
        }
        this.itemDecoration = createItemDecoration();
        this.snapHelper = createSnapHelper();
        this.scrollPosition = scrollPosition;

        // setup initial view
        adapter = new CardListAdapter();
        // Footer visibility is read once here; later changes do not rebuild the cards.
        adapter.cards = createMessageViews(isFooterVisible());
        adapter.expanded = scrollEnabled;
        adapter.lockedSelection = selectable;
        adapter.highlighted = shouldUseCompactLayout();
        adapter.compact = false;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public final ChatbotMessage getChatbotMessage() {
        // Throws ClassCastException if historyEntry is not a HistoryEntryData.
        return (ChatbotMessage) ((HistoryEntryData) historyEntry).getData();
    }

    @Override
    public final int getItemType() {
        return 12;
    }

    @UiThread
    public final int findSnapPosition(@NonNull ListRecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Requires a non-null snapHelper; createSnapHelper may return null. Returns -1 when no
        // view is snapped.
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return -1;
        }
        return layoutManager.getPosition(snapView);
    }

    @Nullable
    public abstract J createItemDecoration();

    @NonNull
    public abstract RecyclerView.OnScrollListener createScrollListener();

    @Nullable
    public abstract SnapHelper createSnapHelper();

    @NonNull
    public abstract List<BaseChatbotMessageBinder> createMessageViews(boolean isFooterVisible);

    @Override
    public void onStatusChanged(@NonNull String status, int statusCode, boolean isDelivery) {

    }

    /**
     * Lays the cards out again (after a change of the available width) and hands the new models to
     * the adapter's cards. Returns whether a view is bound to apply them to.
     */
    public abstract boolean refreshItemSizes(boolean selected);

    /**
     * The sticker delivery callbacks do not concern a card carousel: its cards show no sticker, so
     * a sticker's delivery or read state changes nothing here.
     */
    @Override
    public void onMessageDelivered(@NonNull Sticker sticker) {

    }

    @Override
    public void onMessageRead(@NonNull Sticker sticker) {

    }

    /**
     * The header row above the cards shows the bot's avatar, or keeps its place empty when the
     * sender is hidden (as bindBotMessage does); it gets the top padding of every message header.
     */
    @UiThread
    public final void bindHeader(@NonNull ContactRowBinding header) {
        applyTopPadding(header.getRoot());
        if (shouldHideSender()) {
            header.avatarView.setVisibility(View.INVISIBLE);
            return;
        }
        bindBotAvatar(header.avatarView, ChatbotUtils.getChatbot(getChatbotMessage().getBotUri()));
    }

    /**
     * The text sent with the cards. Only a plain-text content is shown; a content of another type
     * (the card data itself) leaves the text view hidden.
     */
    @UiThread
    public final void bindMessage(@NonNull ChatMessage chatMessage, @NonNull FontTextView messageView) {
        CharSequence text = MediaTypes.isPlainTextType(chatMessage.getContenttype())
                ? HistoryEntryUtils.getDisplayContent(historyEntry, chatMessage) : null;
        if (TextUtils.isEmpty(text)) {
            messageView.setVisibility(View.GONE);
            return;
        }
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(applyHighlight(text));
    }

    @ColorInt
    public final int getBackgroundColor() {
        // The theme colour is used when useThemeBackground is set; otherwise the colour comes from
        // the chat bindings.
        if (chatContext.useThemeBackground) {
            return ContextCompat.getColor(
                    chatContext.requireContext(),
                    AttributeManager
                            .INSTANCE
                            .getResourceId(2130969162));
        } else {
            return chatContext.bindings.getPrimaryColor();
        }
    }

    @Nullable
    @Override
    public final ImageView getRightStatusIcon() {
        return null;
    }

    @Nullable
    @Override
    public final ImageView getLeftStatusIcon() {
        return null;
    }

    public final boolean isFooterVisible() {
        // The footer only counts on tablets, inside a TabNavActivity whose bottom bar is visible.
        if (DeviceUtils.isTablet()) {
            FragmentActivity activity = chatContext.getActivity();
            return activity instanceof TabNavActivity && ((TabNavActivity) activity).isBottomBarVisible();
        } else {
            return false;
        }
    }

    /**
     * Removes listeners and scroll listener on list view if exists
     *
     * @param listView list view to be detached
     */
    @UiThread
    @SuppressWarnings("WeakerAccess")
    public final void detachListView(boolean removeLoadListener, @NonNull ListRecyclerView listView) {
        listView.removeOnScrollListener(scrollListener);

        // unbind every card of the adapter
        if (adapter != null) {
            for (BaseChatbotMessageBinder card : adapter.cards) {
                card.unbind(removeLoadListener);
            }
        }

        // The snapped position is stored only when scrolling is disabled; it is -1 if nothing is
        // snapped.
        if (!scrollEnabled) {
            this.scrollPosition = findSnapPosition(listView);
        }
    }

    /**
     * Adds listeners and scroll listener on list view if exists
     *
     * @param listView list view the scroll listener should be added to
     * @param requiredSpanCount layout value passed to the adapter
     */
    @UiThread
    @SuppressWarnings("WeakerAccess")
    public final void attachListView(@NonNull ListRecyclerView listView, int requiredSpanCount) {
        // add item info to the adapter
        adapter.layout = requiredSpanCount;
        // Layout and display flags are recomputed on every attach, because the list view may be
        // reused for another item.
        adapter.highlighted = shouldUseCompactLayout();
        adapter.showDivider = animationHelper != null && animationHelper.canRemoveItem(this);
        adapter.showBadge = animationHelper != null && animationHelper.canAnimateItem(this);
        adapter.showHeader = animationHelper != null && animationHelper.canHideItem(this);

        // The first attach sets the adapter. A reused list view swaps it, and passing false keeps
        // its existing views instead of removing and recycling them.
        if (listView.getAdapter() == null) {
            // set the adapter for the list view
            listView.setAdapter(adapter);
        } else {
            listView.swapAdapter(adapter, false);
        }

        // add the scroll listener to the list view
        if (scrollListener != null) {
            listView.addOnScrollListener(scrollListener);
        }

        listView.setOnTouchListener(chatContext);
        listView.setInitialPrefetchItemCount(3);
        // Clears any fling listener left on the reused list view.
        listView.setOnFlingListener(null);
        // With a cache size of 0, off-screen views go straight to the recycled pool instead of
        // being cached by position.
        listView.setItemViewCacheSize(0);
    }
}
