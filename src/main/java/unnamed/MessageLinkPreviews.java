/*
 * Shows link previews under a chat message. It extracts URLs from the message's display text, asks
 * the links manager for preview data, and keeps one link view per resolved URL in linkViews.
 * loadLinks does the first extraction and lookup, bind retries URLs still in pendingUrls, and
 * onUrlAction moves the tap-to-preview state when a pending URL finishes or fails. renderLinks
 * attaches the link views' bindings to a layout, reusing bindings that unbind returned to the
 * fragment's binding cache. Icon, time-label, history and compact-mode updates go to this item and
 * then to each link view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.links.LinksManager;
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;

public abstract class MessageLinkPreviews<T extends ViewDataBinding> extends BaseMessageItem<T> implements LinkActionListener, ContactChangesListener {
    public static final int DEFAULT_STATE = 0;
    /**
     * Preview data found so far, keyed by URL. It is null until loadLinks runs on non-empty text
     * that has links, and renderLinks shows the placeholder while it is null or empty.
     */
    public Map<URL, LinkData> linkDataByUrl;
    public URI uri;
    /**
     * Created with the constructing thread's looper. onUrlAction uses it to post the delayed
     * runnable.
     */
    public Handler handler = new Handler();
    @NonNull
    public List<LinkBinder> linkViews = Collections.emptyList();
    /**
     * URLs taken once from the message text, in text order. This order fixes the order of
     * linkViews.
     */
    public List<URL> linkUrls;
    public boolean autoLoaded;
    /**
     * Set the first time URLs are extracted, so later loadLinks calls reuse linkUrls and truncated
     * without parsing the text again.
     */
    public boolean linksResolved;
    /**
     * Second value returned by filterUrlPair. isAllLinksResolved needs it to be true.
     */
    public boolean truncated;
    /**
     * URLs still waiting for preview data. Each URL is removed once loadLinksData returns data for
     * it, so an empty set means every link got data.
     */
    public Set<URL> pendingUrls;
    public long loadStartTime;
    /**
     * Tap-to-preview state from 0 to 4, as drawn by updateTapToPreviewView. onUrlAction reacts
     * only while it is 2.
     */
    public int tapToPreviewState;
    /**
     * Whether a contact is found for uri. bind starts a full load when this changes from false to
     * true.
     */
    public boolean hasUri;

    /**
     * createUri is called from this constructor, so a subclass override runs before that
     * subclass's own field initializers.
     */
    public MessageLinkPreviews(Context context, BaseChatFragment chatFragment, HistoryEntry historyEntry) {
        super(context, chatFragment, historyEntry);
        this.uri = this.createUri();
        this.hasUri = this.computeHasUri();
    }

    @NonNull
    private Context getChatContext() {
        if (this.chatContext == null) {
            ErrorReporter.reportError("Invalid chatFragment");
            return COMLibApp.getContext();
        } else {
            Context context = this.chatContext.getContext();
            if (context == null) {
                ErrorReporter.reportError("Invalid chatFragment context");
                return COMLibApp.getContext();
            } else {
                return context;
            }
        }
    }

    @Override
    public void setFirstInGroup(boolean focused) {
        this.firstInGroup = focused;
        if (this.isAllLinksResolved() && !CollectionUtils2.isEmptyCollection(this.linkViews)) {
            // The first-in-group flag goes only to the first link view, and only once all links are
            // resolved.
            this.linkViews.get(0).firstInGroup = focused;
        }
    }

    @Override
    public void onUrlAction(URL url, int code) {
        if (this.pendingUrls != null && this.pendingUrls.contains(url)) {
            if (this.tapToPreviewState != 2) {
                return;
            }

            switch (code) {
                case -2:
                case -1:
                    this.setTapToPreviewState(3);
                    break;
                case 0:
                    this.setTapToPreviewState(4);
                    break;
                default:
                    UnsupportedOperations.throwUnsupported("Unknown loading error reason");
            }

            // The loading state stays visible for at least one second
            long elapsed = System.currentTimeMillis() - this.loadStartTime;
            long delay = 1000L;
            // Example: if loading started 300 ms ago, the runnable is posted 700 ms later. If it
            // started 1500 ms ago, it runs on the UI thread at once. The new state is already
            // stored before either path.
            if (elapsed < delay) {
                this.handler.postDelayed(new DispatchRunnable3(this), delay - elapsed);
            } else {
                this.chatContext.runOnUiThread(new DispatchRunnable3(this));
            }
        }
    }

    @Override
    public void bind(@NonNull T binding, int position) {
        this.binding = binding;
        this.position = position;
        ContactManager.getInstance().addCallback(this);
        if (!CollectionUtils2.isEmptyCollection(this.pendingUrls)) {
            ((LinksManagerImpl) LinksManager.getInstance()).addListener(this);
        }

        boolean wasHasUri = this.hasUri;
        this.hasUri = this.computeHasUri();
        // A contact that appeared since the last bind triggers a full load. Otherwise only the
        // pending URLs are retried, and views are rebuilt only if some data came back.
        if (!wasHasUri && this.hasUri) {
            this.loadLinks(binding.getRoot().getContext(), false);
        } else if (!CollectionUtils2.isEmptyCollection(this.pendingUrls)) {
            LinksManagerImpl linksManager = (LinksManagerImpl) LinksManager.getInstance();
            Set<URL> urls = this.pendingUrls;
            boolean autoLoad = this.shouldAutoLoad();
            List<LinkData> linkDataList = linksManager.loadLinksData(urls, autoLoad, null);
            if (!CollectionUtils2.isEmptyCollection(linkDataList)) {
                Iterator it = linkDataList.iterator();

                while (it.hasNext()) {
                    LinkData linkData = (LinkData) it.next();
                    this.linkDataByUrl.put(linkData.url, linkData);
                    this.pendingUrls.remove(linkData.url);
                }

                this.rebuildLinkViews();
                this.setCompactMode(this.collapsed);
            }
        }

        LinksManagerImpl linksManager = (LinksManagerImpl) LinksManager.getInstance();
        HistoryID historyID = this.historyEntry.getHistoryId();
        // The state is read from the links manager for this history id, which is the same id
        // setTapToPreviewState uses when it stores the state. This lets a rebound item pick up the
        // earlier value.
        this.tapToPreviewState = linksManager.getCount(historyID, null);
    }

    @Override
    public void onContactsChanged(@NonNull Set<Long> selectedIds, @NonNull Set<Long> ignoredIds, @NonNull Set<Long> newIds) {
        this.hasUri = this.computeHasUri();
        if (!selectedIds.isEmpty()) {
            if (!this.autoLoaded && this.shouldAutoLoad()) {
                this.loadLinks(this.getChatContext(), false);
            }

        }
    }

    @Override
    public void unbind(boolean attached) {
        super.unbind(attached);
        ContactManager.getInstance().removeCallback(this);
        LinksManagerImpl linksManager = (LinksManagerImpl) LinksManager.getInstance();
        linksManager.removeListener(this);
        Iterator iterator = this.linkViews.iterator();

        while (iterator.hasNext()) {
            LinkBinder holder = (LinkBinder) iterator.next();
            if (holder.binding != null) {
                BaseChatFragment chatFragment = this.chatContext;
                if (chatFragment.bindingCache == null) {
                    chatFragment.bindingCache = new BindingCache();
                }
                BindingCache bindingCache = chatFragment.bindingCache;
                int layoutResId = holder.getLayoutResId();
                ViewDataBinding binding = holder.binding;
                List<ViewDataBinding> cachedBindings = bindingCache.bindings.get(layoutResId);
                if (cachedBindings != null) {
                    cachedBindings.add(binding);
                } else {
                    // A new list for a layout id starts with room for three bindings.
                    ArrayList<ViewDataBinding> newBindings = new ArrayList<>(3);
                    newBindings.add(binding);
                    bindingCache.bindings.put(layoutResId, newBindings);
                }
            }

            holder.unbind(attached);
        }

    }

    @Override
    public void onLinkSelected(@NonNull LinkData linkData) {
        if (this.chatContext != null && CompatUtils.isFragmentAlive(this.chatContext)) {
            this.chatContext.runOnUiThread(new ActionRunnable18(this, linkData));
        }
    }

    /**
     * Starts from an empty list and creates one link view for each URL in linkUrls that has data
     * in linkDataByUrl, keeping text order. URLs without data are skipped. Example: links A, B, C
     * with data only for A and C give two views, A then C.
     */
    public final void rebuildLinkViews() {
        this.linkViews = new ArrayList(this.linkUrls.size());
        boolean outgoing = this.isOutgoing();
        Context context = this.getChatContext();
        int i = 0;

        for (URL url : this.linkUrls) {
            LinkBinder holder = null;
            if (i < this.linkViews.size()) {
                holder = (LinkBinder) this.linkViews.get(i);
            }

            if (holder != null && url.equals(holder.linkData.url)) {
                ++i;
                continue;
            }

            LinkData linkData = (LinkData) this.linkDataByUrl.get(url);
            if (linkData == null) {
                continue;
            }

            LinkBinder linkView = this.createLinkView(context, outgoing, linkData);
            this.linkViews.add(i, linkView);
            ++i;
        }

        // Compact mode is applied again because createLinkView set only the first-in-group and
        // collapsed defaults for each view.
        this.setCompactMode(this.collapsed);
    }

    @NonNull
    public final LinkBinder createLinkView(Context context, boolean outgoing, @NonNull LinkData linkData) {
        LinkBinder result;
        if (outgoing) {
            // isFirst is read before the new view is added. Only the first view inherits the
            // first-in-group flag, and only later views inherit collapsed.
            boolean isFirst = this.linkViews.isEmpty();
            result = new ChatMessageLinkIncoming(context, this.chatContext, this.historyEntry, linkData, this);
            result.firstInGroup = isFirst && this.firstInGroup;
            result.collapsed = !isFirst && this.collapsed;
        } else {
            boolean isFirst = this.linkViews.isEmpty();
            result = new TextLinkPreview(context, this.chatContext, this.historyEntry, linkData, this);
            result.firstInGroup = isFirst && this.firstInGroup;
            result.collapsed = !isFirst && this.collapsed;
        }

        return result;
    }

    @Override
    public void showIconAnimated() {
        super.showIconAnimated();
        Iterator iterator = this.linkViews.iterator();

        while (iterator.hasNext()) {
            BaseMessageItem item = (BaseMessageItem) iterator.next();
            item.showIconAnimated();
        }

    }

    @NonNull
    public ChatMessage getChatMessage() {
        return (ChatMessage) ((HistoryEntryData) this.historyEntry).getData();
    }

    @NonNull
    public abstract CharSequence formatText(@NonNull CharSequence content, boolean isIncoming, int tech, boolean canTranslate);

    @Override
    public void updateLeftIcon(boolean paused) {
        super.updateLeftIcon(paused);
        Iterator iterator = this.linkViews.iterator();

        while (iterator.hasNext()) {
            BaseMessageItem item = (BaseMessageItem) iterator.next();
            item.updateLeftIcon(paused);
        }

    }

    @NonNull
    public CharSequence formatMessageText(@NonNull Context context, @NonNull CharSequence content, boolean isIncoming, int tech, @NonNull MediaType contentType, boolean canTranslate) {
        if (MediaTypes.isBotSuggestionType(contentType)) {
            CharSequence text = this.formatText(content, isIncoming, tech, canTranslate);
            String contentStr = ChatbotFactory.getOutgoingMessage(this.getChatMessage().getContent());
            return (CharSequence) (TextUtils.isEmpty(contentStr) ? text : contentStr);
        } else {
            return MediaTypes.isBotSharedClientDataType(contentType) ? context.getString(2131886323) : this.formatText(content, isIncoming, tech, canTranslate);
        }
    }

    public abstract boolean hasContent();

    @Override
    public void updateRightIcon(boolean firstTime) {
        super.updateRightIcon(firstTime);
        Iterator iterator = this.linkViews.iterator();

        while (iterator.hasNext()) {
            BaseMessageItem item = (BaseMessageItem) iterator.next();
            item.updateRightIcon(firstTime);
        }

    }

    @Override
    public void setCompactMode(boolean showDivider) {
        this.collapsed = showDivider;

        for (int i = 0; i < this.linkViews.size(); ++i) {
            LinkBinder holder = this.linkViews.get(i);
            holder.collapsed = i != 0 || !this.isAllLinksResolved() || showDivider;
        }

    }

    @Override
    public void updateTimeLabel(boolean hidden) {
        super.updateTimeLabel(hidden);
        Iterator iterator = this.linkViews.iterator();

        while (iterator.hasNext()) {
            BaseMessageItem item = (BaseMessageItem) iterator.next();
            item.updateTimeLabel(hidden);
        }

    }

    @Override
    public void setHistoryEntry(@NonNull HistoryEntry historyEntry) {
        this.historyEntry = historyEntry;
        Iterator iterator = this.linkViews.iterator();

        while (iterator.hasNext()) {
            LinkBinder linkView = (LinkBinder) iterator.next();
            linkView.historyEntry = historyEntry;
        }

    }

    @UiThread
    public boolean hitTestLinks(@NonNull MotionEvent event) {
        Iterator iterator = this.linkViews.iterator();

        while (iterator.hasNext()) {
            BaseMessageItem item = (BaseMessageItem) iterator.next();
            View child = item.getTouchTargetView(event);
            if (CoreUtils.isPointInsideView(child, event.getRawX(), event.getRawY())) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when truncated is true, pendingUrls exists and nothing is pending. A null
     * pendingUrls means links were never loaded, and this gives false.
     */
    public final boolean isAllLinksResolved() {
        return this.truncated && this.pendingUrls != null && this.pendingUrls.isEmpty();
    }

    /**
     * Extracts URLs once, then looks up preview data and builds views for the URLs that have data.
     * forceLoad passes true as the auto-load flag to loadLinksData whatever shouldAutoLoad
     * returns.
     */
    public final void loadLinks(@NonNull Context context, boolean forceLoad) {
        ChatMessage chatMessage = this.getChatMessage();
        String text = this.formatMessageText(context, HistoryEntryUtils.getDisplayContent(this.historyEntry, chatMessage), chatMessage.getIncoming(), chatMessage.getTech(), chatMessage.getContenttype(), false).toString();
        this.hasContent();
        if (!text.isEmpty()) {
            if (!this.linksResolved) {
                this.linksResolved = true;
                Pair result = ChatUtils2.filterUrlPair(LinksManager.extractUrls(text), false);
                this.linkUrls = (List) result.first;
                this.truncated = (Boolean) result.second;
            }

            // Does nothing when there are no links, or when an earlier call left pendingUrls empty
            // because every link got data. Otherwise the pending set and the data map are reset to
            // cover all URLs.
            if (!CollectionUtils2.isEmptyCollection(this.linkUrls) && (this.pendingUrls == null || !this.pendingUrls.isEmpty())) {
                this.pendingUrls = new HashSet(this.linkUrls);
                this.linkDataByUrl = new HashMap(this.linkUrls.size());
                // The database path is taken only when there is exactly one URL, the load is not
                // forced, auto-load is off, the URL is not cached in memory and the stored state
                // is 0.
                if (this.linkUrls.size() == 1 && !forceLoad && !this.shouldAutoLoad()) {
                    LinksManagerImpl linksManager = (LinksManagerImpl) LinksManager.getInstance();
                    URL url = (URL) this.linkUrls.get(0);
                    if (!linksManager.isLinkCachedInMemory(url)) {
                        linksManager = (LinksManagerImpl) LinksManager.getInstance();
                        HistoryID historyID = this.historyEntry.getHistoryId();
                        int count = linksManager.getCount(historyID, null);
                        if (count == 0) {
                            // A single link that is not in memory is first looked up in the database
                            LinksManagerImpl linksManager2 = (LinksManagerImpl) LinksManager.getInstance();
                            URL url2 = (URL) this.linkUrls.get(0);
                            CallbackRouter router = new CallbackRouter(this);
                            WmcTask.Builder builder = new WmcTask.Builder("LinksManager".concat(".cacheLinkInMemoryFromDatabase"));
                            builder.setStrand(ObfuscatedCacheKey.getOrCreate("LinksManager".concat(".db")));
                            builder.setRunnable(new DispatchRunnable9(linksManager2, url2, router));
                            // The lookup is submitted as a task on the links database strand, and
                            // this call returns without building any views.
                            ThreadManager.submit(builder.build());
                            return;
                        }
                    }
                }

                LinksManagerImpl linksManager2 = (LinksManagerImpl) LinksManager.getInstance();
                Set<URL> urls = this.pendingUrls;
                boolean autoLoad = forceLoad || this.shouldAutoLoad();
                List<LinkData> linkDataList = linksManager2.loadLinksData(urls, autoLoad, null);
                // Each URL that comes back with data is moved from pendingUrls into linkDataByUrl.
                // Any URL left pending is retried by a later bind.
                Iterator it = linkDataList.iterator();

                while (it.hasNext()) {
                    LinkData linkData = (LinkData) it.next();
                    this.linkDataByUrl.put(linkData.url, linkData);
                    this.pendingUrls.remove(linkData.url);
                }

                // Builds the views the same way rebuildLinkViews does: text order, skipping URLs
                // without data.
                this.linkViews = new ArrayList(this.linkUrls.size());
                boolean outgoing = this.isOutgoing();
                Context chatContext = this.getChatContext();
                Iterator urlIterator = this.linkUrls.iterator();

                while (urlIterator.hasNext()) {
                    URL separateLinkUrl = (URL) urlIterator.next();
                    LinkData linkData = (LinkData) this.linkDataByUrl.get(separateLinkUrl);
                    if (linkData != null) {
                        LinkBinder linkView = this.createLinkView(chatContext, outgoing, linkData);
                        this.linkViews.add(linkView);
                    }
                }

                this.setCompactMode(this.collapsed);
            }

        }
    }

    @NonNull
    public abstract URI createUri();

    public final boolean computeHasUri() {
        return ContactUtils.getContactByUri(this.uri) != null;
    }

    /**
     * State 0 hides the row and clears the minimum width. Any other state shows the row and bounds
     * the message text width by two dimensions, each minus twice a padding dimension. Example: 8
     * px padding takes 16 px off both bounds.
     */
    public void bindTapToPreview(@NonNull ViewGroup view, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView messageContent) {
        if (this.tapToPreviewState == 0) {
            messageContent.setMinWidth(0);
            view.setVisibility(View.GONE);
        } else {
            int padding = 2 * this.chatContext.getResources().getDimensionPixelSize(2131165454);
            messageContent.setMinWidth(this.chatContext.getResources().getDimensionPixelSize(2131165423) - padding);
            messageContent.setMaxWidth(this.chatContext.getResources().getDimensionPixelSize(2131165476) - padding);
            view.setVisibility(View.VISIBLE);
            this.updateTapToPreviewView(imageView, textView);
            view.setOnClickListener(new ActionClickListener4(this, imageView, textView));
        }

    }

    /**
     * Shows the placeholder when there is no data. Otherwise it clears the parent and adds one
     * binding root per link view. The binding comes from the holder first, then from the last
     * cached binding for its layout id, then from a new inflation.
     */
    public final void renderLinks(@NonNull LinearLayout parent, @NonNull LinearLayout placeholderContainer, int position, @NonNull List<Object> payloads) {
        boolean noLinkData = this.linkDataByUrl == null || this.linkDataByUrl.isEmpty();
        if (noLinkData) {
            parent.setVisibility(View.GONE);
            placeholderContainer.setVisibility(View.VISIBLE);
        } else {
            placeholderContainer.setVisibility(View.INVISIBLE);
            parent.setVisibility(View.VISIBLE);
            if (parent.getChildCount() > 0) {
                parent.removeAllViews();
            }

            for (int i = 0; i < this.linkViews.size(); ++i) {
                LinkBinder holder = this.linkViews.get(i);
                ViewDataBinding binding = holder.binding;
                if (binding == null) {
                    BaseChatFragment chatFragment = this.chatContext;
                    if (chatFragment.bindingCache == null) {
                        chatFragment.bindingCache = new BindingCache();
                    }
                    BindingCache bindingCache = chatFragment.bindingCache;
                    List<ViewDataBinding> cachedBindings = bindingCache.bindings.get(holder.getLayoutResId());
                    if (cachedBindings != null && !cachedBindings.isEmpty()) {
                        binding = cachedBindings.remove(cachedBindings.size() - 1);
                    }
                }

                // Only layout ids 35 and 36 have a layout to inflate here.
                if (binding == null) {
                    int linkLayoutId = holder.getLayoutResId();
                    switch (linkLayoutId) {
                        case 35:
                            binding = DataBindingUtil.inflate(this.chatContext.messageAdapter.inflater, 2131558530, parent, false);
                            break;
                        case 36:
                            binding = DataBindingUtil.inflate(this.chatContext.messageAdapter.inflater, 2131558529, parent, false);
                    }
                }

                // A recycled root may still be attached to another message's layout, and addView
                // requires a child with no parent.
                if (binding.getRoot().getParent() != null) {
                    ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
                }

                parent.addView(binding.getRoot());
                // Only the last view shows a thumbnail. With three views, only index 2 gets true.
                holder.showThumbnail = i >= this.linkViews.size() - 1;
                holder.bind(binding, position);
            }
        }

    }

    public final boolean shouldAutoLoad() {
        // This has a side effect: each call overwrites autoLoaded. In onContactsChanged,
        // autoLoaded is read before this call updates it.
        this.autoLoaded = ChatFileTransferUtils.shouldFetchLinksIfCacheMiss(this.isOutgoing(), this.uri);
        return this.autoLoaded;
    }

    /**
     * State 0 leaves the views untouched. State 2 hides the text and starts the image if it is an
     * AnimationDrawable. State 3 shows only text. States 1 and 4 show the same image with
     * different strings. Any other value throws.
     */
    public final void updateTapToPreviewView(@NonNull ImageView imageView, @NonNull TextView textView) {
        switch (this.tapToPreviewState) {
            case 0:
                return;
            case 1:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130971274));
                textView.setVisibility(View.VISIBLE);
                textView.setText(2131886671);
                break;
            case 2:
                textView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970514));
                if (imageView.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) imageView.getDrawable()).start();
                }
                break;
            case 3:
                textView.setVisibility(View.VISIBLE);
                textView.setText(2131886670);
                imageView.setVisibility(View.GONE);
                break;
            case 4:
                textView.setVisibility(View.VISIBLE);
                textView.setText(2131886672);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130971274));
                break;
            default:
                UnsupportedOperations.throwUnsupported("Unknown TapToPreviewState");
        }

    }

    /**
     * Writes the state into the links manager's countsByKey under a key built from the history id,
     * then updates the field. This lets bind read it back after the item is rebound.
     */
    public final void setTapToPreviewState(int tapToPreviewState) {
        LinksManagerImpl linksManager = (LinksManagerImpl) LinksManager.getInstance();
        HistoryID historyID = this.historyEntry.getHistoryId();
        String stateKey = linksManager.buildCacheKey(historyID, null);
        linksManager.countsByKey.put(stateKey, tapToPreviewState);
        this.tapToPreviewState = tapToPreviewState;
    }
}
