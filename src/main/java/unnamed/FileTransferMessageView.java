/*
 * Base for chat items that show a file-transfer message as a RecyclerView of part views.
 * setMessageParts reads the cached MmsMessage and builds one view holder for each part, with
 * dividers between parts. updateAdapter then either installs those holders or diffs them into the
 * existing MmsPartsAdapter. A text part whose URL list is not cached yet shows a loading holder
 * and registers this item with MmsUrlLoadManager, and onUrlsResolved later posts the rebuild to
 * the main thread. Links that have no preview data yet wait in pendingLinkUrls until
 * onLinkSelected delivers them, and a newly added contact can turn link fetching on. unbind undoes
 * all of these registrations.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.links.LinksManager;
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Subclasses supply the list through getRecyclerView. Methods that fetch it that way return early
 * or skip the adapter work when it is null.
 */
public abstract class FileTransferMessageView<T extends ViewDataBinding> extends BaseMessageItem<T>
        implements UrlListListener, LinkActionListener, ContactChangesListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Released and set back to null by unsubscribeContacts during unbind.
     */
    public EventSubscription subscription;
    /**
     * Removed from the RecyclerView during unbind when it is non-null.
     */
    public View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Whether link previews may be fetched on a cache miss for this message's sender or peer.
     * createPartViews sets it, and onContactsChanged can later switch it to true.
     */
    public boolean isContact;

    /**
     * URLs that had no LinkData when part views were built. onLinkSelected acts only on these and
     * removes each one as its data arrives, so a URL is handled once.
     */
    public Set<URL> pendingLinkUrls = new HashSet<>();

    public FileTransferMessageView(Context context, BaseChatFragment chatFragment, HistoryEntry entry) {
        super(context, chatFragment, entry);
    }

    @Override
    public int resolveTextColor(@NonNull Context context) {
        AttributeManager colorManager = AttributeManager.INSTANCE;
        // Picks one of two theme attributes according to chatContext.useAlternateColors, maps it
        // to a resource ID through AttributeManager, and then resolves that ID to a color.
        int resource = (chatContext.useAlternateColors)
                ?
                colorManager.getResourceId(2130969162)
                :
                colorManager.getResourceId(2130969160);
        return ContextCompat.getColor(context, resource);
    }

    @Override
    public void onContactsChanged(@NonNull Set<Long> added, @NonNull Set<Long> removed, @NonNull Set<Long> changed) {
        // No view is bound, so there is nothing to refresh.
        if (binding == null) {
            return;
        }
        // Only added contacts matter here: a new contact can make the peer, or in a group chat the
        // sender, eligible for link fetching.
        if (!added.isEmpty()) {
            FileTransferInfo fileTransferInfo = getFileTransferInfo();
            URI uri = (historyEntry.isGC()) ?
                    fileTransferInfo.getFrom() : fileTransferInfo.getPeer();
            if (!isContact && ChatFileTransferUtils.shouldFetchLinksIfCacheMiss(isOutgoing(), uri)) {
                // Set before the task is scheduled, so a later contact change does not schedule it
                // again.
                isContact = true;
                WmcTask.Builder builder = new WmcTask.Builder(StringConcat.concatStrings(new StringBuilder(), logTag, ".onContactsChanged"));
                builder.setRunnable(new SwitchRunnable2(this));
                ThreadManager.execute2(builder.build());
            }
        }
    }

    @Override
    public void unbind(boolean isAsync) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            MmsPartsAdapter adapter = (MmsPartsAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                // Part views are unbound first, while the adapter still holds them.
                for (ChatMessageViewHolder2 partView : adapter.parts) {
                    partView.unbind(isAsync);
                }
            }

            if (layoutChangeListener != null) {
                recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
            }
        }

        super.unbind(isAsync);
        // Once the super class has unbound, every callback registration is dropped, so no contact,
        // URL or link event reaches a detached item.
        unsubscribeContacts();
        MmsUrlLoadManager urlLoadManager = (MmsUrlLoadManager) InstanceProvider.getInstance();
        urlLoadManager.listeners.remove(this);
        ContactManager.getInstance().removeCallback(this);
        ((LinksManagerImpl) LinksManager.getInstance()).removeListener(this);
    }

    @Override
    public void onLinkSelected(@NonNull LinkData data) {
        // Ignores link data while unbound or for URLs this item is not waiting on.
        if (binding == null || !pendingLinkUrls.contains(data.url)) {
            return;
        }

        UiLog.debug(logTag, "onLinkDataLoaded", StringBuilderUtils.builderOf("linkData=").append(data.url).toString());
        // Removed before the task is posted, so a second delivery of the same URL is ignored.
        pendingLinkUrls.remove(data.url);
        WmcTask.Builder builder = new WmcTask.Builder(StringConcat.concatStrings(new StringBuilder(), logTag, ".onLinkDataLoaded"));
        builder.setRunnable(new ActionRunnable18(this, data));
        builder.onMainThread = true;
        ThreadManager.execute2(builder.build());
    }

    @Override
    public void onUrlsResolved(@NonNull ChatEntryDraft chatMessageEntry, @NonNull Pair<ArrayList<URL>, Boolean> resolvedUrls) {
        String path = chatMessageEntry.part.filePath;
        UiLog.debug(logTag, "onUrsLoaded", "path=" + path);
        String fileName = FileUtils.getFileName(path);
        // The task name includes the part's file name, so tasks for different parts get different
        // names.
        WmcTask.Builder builder = new WmcTask.Builder(StringConcat.appendAll(new StringBuilder(), logTag, ".handleAddTextWithLinkPartView.", fileName));
        builder.duplicatedPolicy = 1;
        builder.setRunnable(new DispatchingRunnable(this, chatMessageEntry, resolvedUrls));
        builder.onMainThread = true;
        ThreadManager.execute2(builder.build());
    }

    @NonNull
    public FileTransferInfo getFileTransferInfo() {
        // Requires historyEntry to be a HistoryEntryData holding a FileTransferInfo; any other
        // type makes the casts throw ClassCastException.
        return (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
    }

    @NonNull
    public final List<ChatMessageViewHolder2> createPartViews(@NonNull MmsPart mmsPart,
                                                              @Nullable Pair<ArrayList<URL>, Boolean> urLsAndWasCached,
                                                              @NonNull String rawMessagePartText,
                                                              @Nullable String messageText,
                                                              boolean isFirstPartEntry,
                                                              @NonNull FileTransferInfo fileTransferInfo) {
        List<URL> urlList = null;
        boolean isCached = false;

        // A null pair means no URLs; a null Boolean in the pair counts as not cached.
        if (urLsAndWasCached != null) {
            urlList = urLsAndWasCached.first;
            Boolean second = urLsAndWasCached.second;
            isCached = second != null && second;
        }

        boolean emptyLinkList = false;
        // The message subject goes only with the first part, as its description.
        String description = isFirstPartEntry ? messageText : null;
        List<ChatMessageViewHolder2> messageViews = new ArrayList<>();
        URI partSenderOrPeer = (historyEntry.isGC()) ?
                fileTransferInfo.getFrom() : fileTransferInfo.getPeer();
        isContact = ChatFileTransferUtils.shouldFetchLinksIfCacheMiss(isOutgoing(), partSenderOrPeer);
        // Registers for contact changes when fetching is not allowed yet, so onContactsChanged can
        // allow it later.
        if (!isContact) {
            ContactManager.getInstance().addCallback(this);
        }

        if (urlList != null) {
            // Starts from all URLs and removes each one that LinksManager returned data for.
            // Example: URLs [a, b] with data only for a gives one link view for a, leaves b in
            // missing and in pendingLinkUrls, and emptyLinkList is false.
            List<URL> missing = new ArrayList<>(urlList);
            for (LinkData linkData : ((LinksManagerImpl) LinksManager.getInstance()).loadLinksData(urlList, isContact, null)) {
                missing.remove(linkData.url);
                messageViews.add(LinkMessageItem.create(isOutgoing(), mmsPart, false, collapsed, fileTransferInfo, chatContext, linkData.url, linkData));
            }
            // True when every URL got data. If urlList is null it stays false, so the text balloon
            // is always added.
            emptyLinkList = missing.isEmpty();
            pendingLinkUrls.addAll(missing);
        }

        // Without text and with every cached link resolved, the first link part carries the first-part flag.
        if (TextUtils.isEmpty(description) && isCached && emptyLinkList) {
            // A cached but empty URL list with no description leaves messageViews empty, so this
            // returns an empty list.
            if (!messageViews.isEmpty()) {
                messageViews.get(0).mIsGroup = isFirstPartEntry;
            }
        } else {
            // The text balloon is inserted at index 0 so that it comes before the link views. It
            // is told whether the text was cached and had no description.
            messageViews.add(0, MmsTextPartBalloonBase.create(isOutgoing(), mmsPart, isFirstPartEntry, collapsed, chatContext, rawMessagePartText, description, historyEntry.getURI(), historyEntry.getHistoryId(), isCached && TextUtils.isEmpty(description), urlList, fileTransferInfo));
        }
        return messageViews;
    }

    @UiThread
    public final void updateAdapter(@NonNull List<ChatMessageViewHolder2> updatedMessageParts) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            UiLog.debug(logTag, "refreshAdapter", "View not attached");
            return;
        }
        MmsPartsAdapter adapter = (MmsPartsAdapter) recyclerView.getAdapter();
        // Throws NullPointerException if chatContext is null, before any adapter work.
        Objects.requireNonNull(chatContext);
        // The item's selection state comes from whether its history ID is in
        // chatContext.selectedEntryIds.
        boolean selected = chatContext.selectedEntryIds.contains(historyEntry.getHistoryId());
        if (adapter == null) {
            recyclerView.setAdapter(new MmsPartsAdapter(updatedMessageParts, selected));
        } else {
            DiffUtil.Callback diffUtilCallback = new DiffUtil.Callback() {
                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    ChatMessageViewHolder2 newPartView = updatedMessageParts.get(newItemPosition);
                    ChatMessageViewHolder2 currentPartView = adapter.parts.get(oldItemPosition);
                    // Two null holders never count as the same content.
                    if (newPartView != null && currentPartView != null) {
                        FileTransferInfo newTransfer = newPartView.mFileTransfer;
                        FileTransferInfo currentTransfer = currentPartView.mFileTransfer;
                        boolean transferChanged;
                        // Neither side has a transfer: content depends only on isSameContentAs.
                        // Only one side has one: always changed. Both have one: unchanged only
                        // when MmsCache holds a validated entry for the new ID, the IDs and states
                        // match, and the transfer is marked transferred, so an unfinished transfer
                        // is always rebound.
                        if (newTransfer != null || currentTransfer != null) {
                            if (newTransfer != null && currentTransfer != null) {
                                MmsMessage mmsMessage = MmsCache.getInstance().getValidatedEntry(newTransfer.getId());
                                transferChanged = !(mmsMessage != null
                                        && newTransfer.getId() == currentTransfer.getId()
                                        && newTransfer.getState() == currentTransfer.getState()
                                        && mmsMessage.isFtTransferred);
                            } else {
                                transferChanged = true;
                            }
                        } else {
                            transferChanged = false;
                        }
                        return !transferChanged && newPartView.isSameContentAs(currentPartView);
                    }
                    return false;
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    ChatMessageViewHolder2 newPartView = updatedMessageParts.get(newItemPosition);
                    ChatMessageViewHolder2 currentPartView = adapter.parts.get(oldItemPosition);
                    // Items match by holder type alone; differences in content are left to
                    // areContentsTheSame.
                    return newPartView != null && currentPartView != null && newPartView.isSameTypeAs(currentPartView);
                }

                @Override
                public int getOldListSize() {
                    return adapter.parts.size();
                }

                @Override
                public int getNewListSize() {
                    // Logs the new list size each time DiffUtil asks for it.
                    ListSizeLogger.appendListSizeAndLog(
                        updatedMessageParts,
                        StringBuilderUtils.builderOf("new size is "),
                        logTag,
                        "refreshAdapter.getNewListSize"
                    );
                    return updatedMessageParts.size();
                }
            };
            // The diff is computed while adapter.parts still holds the old list. The list is
            // swapped in before the updates are dispatched, so any rebinds read the new holders.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffUtilCallback);
            // The selection flag is stored in the adapter's outgoing field.
            adapter.outgoing = selected;
            adapter.parts = updatedMessageParts;
            result.dispatchUpdatesTo(adapter);
        }
    }

    /**
     * Unbinds the current part views and removes the adapter.
     *
     * @param recyclerView The view holding the current parts views.
     */
    @UiThread
    public void clearAdapter(@NonNull RecyclerView recyclerView) {
        MmsPartsAdapter adapter = (MmsPartsAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        for (ChatMessageViewHolder2 partView : adapter.parts) {
            // Each part is unbound synchronously before the adapter is dropped.
            partView.unbind(false);
        }
        recyclerView.setAdapter(null);
    }

    /**
     * Shows a single image part for the file transfer.
     *
     * @param fileTransferInfo The file transfer information.
     */
    @CallSuper
    @UiThread
    public void showFallbackPart(@Nullable FileTransferInfo fileTransferInfo) {
        List<ChatMessageViewHolder2> updatedParts = new ArrayList<>();
        updatedParts.add(MmsPartImageViewModel.create(isOutgoing(), null, fileTransferInfo, true, false, chatContext, historyEntry));
        // Goes through updateAdapter, so an existing adapter is diffed rather than replaced.
        updateAdapter(updatedParts);
    }

    /**
     * Shows the fallback part and binds the message state of the peer.
     *
     * @param lottieView       The lottie view showing the state.
     * @param fileTransferInfo The file transfer information.
     */
    @UiThread
    public void showErrorState(@NonNull WMCLottieView lottieView, @Nullable FileTransferInfo fileTransferInfo) {
        showFallbackPart(fileTransferInfo);
        // Message state can only be bound when transfer info exists, since the peer is read from
        // it.
        if (fileTransferInfo != null) {
            URI peer = fileTransferInfo.getPeer();
            bindInstantMessageState(lottieView, 9, peer, isDisplayableGroupTarget(peer, 0));
        }
    }

    @UiThread
    public final void setMessageParts(@NonNull Context context,
                                      @NonNull RecyclerView recyclerView,
                                      @NonNull WMCLottieView lottieView,
                                      @NonNull FileTransferInfo fileTransferInfo,
                                      @Nullable MmsMessage mmsMessage) {
        UiLog.debug(logTag, "setMessagePartsUi", StringBuilderUtils.builderOf("Refreshing - ").append(ToStringUtils.describeFileStorePath(fileTransferInfo.getFilePath())).toString());

        // Lay out the parts right to left unless the message is outgoing.
        if (recyclerView.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean isLayoutRTL() {
                    return !isOutgoing();
                }
            };
            // Installed only once; later calls reuse the existing layout manager.
            recyclerView.setLayoutManager(layoutManager);
        }

        if (mmsMessage == null) {
            // No cached message: a single image part built from the transfer info alone is shown.
            showFallbackPart(fileTransferInfo);
            return;
        }

        ValidationResult mmsContentState = mmsMessage.mmsContentState;
        if (mmsContentState == ValidationResult.INVALID_CONTENT) {
            showErrorState(lottieView, fileTransferInfo);
            return;
        } else if (mmsContentState == ValidationResult.INVALID_MIGRATION) {
            // For INVALID_MIGRATION the current list is left untouched and the links listener is
            // not added.
            return;
        }

        List<ChatMessageViewHolder2> updatedParts = new ArrayList<>();
        // Alternate codes in the subject are replaced by EmojiProcessor before the text is used.
        CharSequence emojifiedSubject = EmojiProcessor.replaceAlternateCodes(mmsMessage.subject);
        String messageText = emojifiedSubject.toString();
        List<MmsPart> parts = mmsMessage.parts;
        // A subject with no parts becomes a single subject balloon.
        if (!TextUtils.isEmpty(messageText) && parts.isEmpty()) {
            URI uri = historyEntry.getURI();
            MmsTextPartBalloonBase subjectModel = MmsTextPartBalloonBase.create(isOutgoing(), null, true, collapsed, chatContext, null, messageText, uri, historyEntry.getHistoryId(), false, null, fileTransferInfo);
            updatedParts.add(subjectModel);
        } else {
            // isFirstPartEntry is true only for index 0. It is also cleared once a separate
            // subject balloon has taken the first-part role.
            boolean isFirstPartEntry = true;
            int index = 0;
            for (MmsPart current : parts) {
                // A divider follows every part except the last. Example: three parts give part,
                // divider, part, divider, part, which is five holders, plus a subject balloon if
                // one is added.
                boolean shouldAddDivider = (index < parts.size() - 1);
                if (index != 0) {
                    isFirstPartEntry = false;
                }

                // When the first part is not text, the subject gets its own balloon. When it is
                // text, the subject travels into createPartViews as that part's description
                // instead.
                if (!current.isText() && isFirstPartEntry && !TextUtils.isEmpty(messageText)) {
                    URI uri = historyEntry.getURI();
                    MmsTextPartBalloonBase subjectModel = MmsTextPartBalloonBase.create(isOutgoing(), null, true, collapsed, chatContext, null, messageText, uri, historyEntry.getHistoryId(), false, null, fileTransferInfo);
                    updatedParts.add(subjectModel);
                    isFirstPartEntry = false;
                }

                // HTML is checked before plain text, so an HTML part never goes down the text
                // path.
                if (current.isHtml()) {
                    String messagePartText = MmsCache.getInstance().getMmsPartText(fileTransferInfo, mmsMessage, current);
                    HtmlMessageEntry htmlPartViewModel = new HtmlMessageEntry(isOutgoing(), fileTransferInfo, current, isFirstPartEntry, collapsed, chatContext, messagePartText);
                    updatedParts.add(htmlPartViewModel);
                } else if (current.isText()) {
                    String messagePartText = MmsCache.getInstance().getMmsPartText(fileTransferInfo, mmsMessage, current);
                    int[] cachedValues = ChatUtils2.cachedIntArray;
                    // An empty text part adds no holder, but its divider is still added below.
                    if (!TextUtils.isEmpty(messagePartText)) {
                        ChatEntryDraft chatMessageEntry = new ChatEntryDraft(messageText, messagePartText, current);
                        MmsUrlLoadManager urlLoadManager = (MmsUrlLoadManager) InstanceProvider.getInstance();
                        String path = chatMessageEntry.part.filePath;
                        // URL lists are cached by the part's file path. On a miss, a load task is
                        // started with concurrency limited to mMaxThreads.
                        Pair<ArrayList<URL>, Boolean> pair = urlLoadManager.pairCache.get(path);
                        if (pair != null) {
                            UiLog.debug("MmsUrlLoadManagerImpl", "loadUrls", "cache hit! path=" + path);
                        } else {
                            UiLog.debug("MmsUrlLoadManagerImpl", "loadUrls", "cache miss. path=" + path);
                            WmcTask.Builder loadBuilder = new WmcTask.Builder("MmsUrlLoadManagerImpl".concat(".loadUrls"));
                            loadBuilder.maxSimultaneous = urlLoadManager.mMaxThreads;
                            loadBuilder.setRunnable(new DispatchingRunnable(urlLoadManager, chatMessageEntry, path));
                            ThreadManager.execute2(new WmcTask(loadBuilder));
                            pair = null;
                        }
                        if (pair == null) {
                            MmsUrlLoadManager urlLoadManager2 = (MmsUrlLoadManager) InstanceProvider.getInstance();
                            // Checked first so this item is listed only once, however many text
                            // parts miss the cache.
                            if (!urlLoadManager2.listeners.contains(this)) {
                                urlLoadManager2.listeners.add(this);
                            }
                            // A loading placeholder, sized by the text length, stands in until
                            // onUrlsResolved triggers a rebuild.
                            MmsPartLoadingViewModel textPartViewModel = new MmsPartLoadingViewModel(isOutgoing(), current, fileTransferInfo, isFirstPartEntry, collapsed, chatContext, messagePartText.length());
                            updatedParts.add(textPartViewModel);
                        } else {
                            // On a cache hit the URL pair is filtered and the part views are built
                            // right away.
                            pair = ChatUtils2.filterUrlPair(pair, false);
                            updatedParts.addAll(createPartViews(current, pair, messagePartText, messageText, isFirstPartEntry, fileTransferInfo));
                        }
                    }
                } else if (!current.isImage()) {
                    // Any non-image part that is not a file transfer, vCard or video is shown as
                    // audio. The vCard, video and audio holders each come in an outgoing and an
                    // incoming class.
                    if (current.isFileTransfer()) {
                        FileTransferEntry MmsPartFileTransferViewModel = new FileTransferEntry(isOutgoing(), current, fileTransferInfo, isFirstPartEntry, collapsed, chatContext, historyEntry);
                        updatedParts.add(MmsPartFileTransferViewModel);
                    } else if (current.isVCard()) {
                        ChatMessageViewHolder2 vCardViewModel = (isOutgoing()) ?
                                new FileTransferViewHolder(current, isFirstPartEntry, collapsed, chatContext, fileTransferInfo)
                                :
                                new ChatFileTransferBalloon(current, isFirstPartEntry, collapsed, chatContext, fileTransferInfo);
                        updatedParts.add(vCardViewModel);
                    } else if (current.isVideo()) {
                        ChatMessageViewHolder2 videoViewModel = (isOutgoing()) ?
                                new FileTransferMessageHolder(current, fileTransferInfo, isFirstPartEntry, collapsed, chatContext)
                                :
                                new IncomingVideoPartViewModel(current, fileTransferInfo, isFirstPartEntry, collapsed, chatContext);
                        updatedParts.add(videoViewModel);
                    } else {
                        ChatMessageViewHolder2 audioPartViewModel = (isOutgoing()) ?
                                new OutgoingAudioPartViewModel(current, fileTransferInfo, isFirstPartEntry, collapsed, chatContext)
                                :
                                new IncomingAudioPartViewModel(current, fileTransferInfo, isFirstPartEntry, collapsed, chatContext);
                        updatedParts.add(audioPartViewModel);
                    }
                } else {
                    MmsPartImageViewModel imageViewModel = MmsPartImageViewModel.create(isOutgoing(), current, fileTransferInfo, isFirstPartEntry, collapsed, chatContext, historyEntry);
                    updatedParts.add(imageViewModel);
                }

                if (shouldAddDivider) {
                    SingleTypeBinder bindingModel = new SingleTypeBinder(chatContext);
                    updatedParts.add(bindingModel);
                }
                index++;
            }


            UiLog.debug(logTag, "getMmsPartViews", StringBuilderUtils.builderOf("refreshing ui with ").append(updatedParts.size()).append(" parts").toString());
        }

        // The links listener is added on every path that reaches the end, after the adapter
        // update.
        updateAdapter(updatedParts);
        ((LinksManagerImpl) LinksManager.getInstance()).addListener(this);
    }

    public void setTextOrPlaceholder(@NonNull TextView textView, @NonNull String text) {
        // Empty or whitespace-only text shows a string resource placeholder instead of the text.
        if (CoreUtils.trimWhitespace(text).length() == 0) {
            textView.setText(2131886584);
        } else {
            textView.setText(text);
        }
    }

    void unsubscribeContacts() {
        SubscriptionCleaner.unsubscribeConversation(subscription);
        subscription = null;
    }

    @Override
    public void bindView(@NonNull ChatMessageBalloonView rootView, int orientation) {
        if (getRecyclerView() == null) {
            return;
        }

        // With an adapter present, its outgoing flag is recomputed for this orientation and the
        // whole list is refreshed.
        MmsPartsAdapter adapter = (MmsPartsAdapter) getRecyclerView().getAdapter();
        if (adapter != null) {
            adapter.outgoing = chatContext.isMessageHistoryEntry(orientation);
            adapter.safeNotifyDataSetChanged();
        }

        // The balloon is bound through the super class only when there are no parts to show. The
        // binding is cast by direction, so an outgoing item must use ChatMessageMmsOutgoingBinding
        // and an incoming one MessageBalloonBinding.
        if (adapter == null || adapter.parts.isEmpty()) {
            if (isOutgoing()) {
                super.bindView(((ChatMessageMmsOutgoingBinding) binding).balloonView, orientation);
            } else {
                super.bindView(((MessageBalloonBinding)binding).balloonView, orientation);
            }
        }
    }

    public abstract @Nullable RecyclerView getRecyclerView();

    @Override
    public int getItemType() {
        return MessageTypeUtils.getMessageType((FileTransferInfo) ((HistoryEntryData) historyEntry).getData());
    }

    /**
     * Bind the file transfer state.
     *
     * @param rootView         The message item view.
     * @param fileTransferInfo The file transfer information.
     */
    @Override
    public void bindFileStatusText(@NonNull TextView rootView, @NonNull FileTransferInfo fileTransferInfo) {
        // Zero means no status. Only incoming transfers that are queued, transferring, sending or
        // connecting get a status text, and which text is chosen depends on whether mobile data is
        // enabled.
        int statusText = 0;
        switch (fileTransferInfo.getState()) {
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_TRANSFERRING:
            case FT_STATE_SENDING:
            case FT_STATE_CONNECTING:
                if (fileTransferInfo.isIncoming()) {
                    if (DeviceUtils.isMobileDataEnabled()) {
                        statusText = 2131886964;
                    } else {
                        statusText = 2131887036;
                    }
                }
                break;
        }
        TextView textView = rootView.findViewById(2131363115);
        // The status view is colored and shown when there is text, and hidden otherwise.
        if (statusText != 0) {
            textView.setTextColor(resolveTextColor(textView.getContext()));
            textView.setVisibility(View.VISIBLE);
            textView.setText(statusText);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUrlAction(URL URL, int eventType) {
        // Do nothing by default
    }

    /**
     * Shows this transfer's progress: the last progress event's value (pendingIndex) when one has
     * come, else the transfer's own; the percent view is shown with it.
     */
    @UiThread
    public void bindProgress(int position, @NonNull View itemView, @NonNull FileTransferInfo info,
                             @NonNull ProgressWheel progressWheel, @NonNull View percentView) {
        updateProgress(progressWheel, pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(info) : pendingIndex);
        percentView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the icon of the transfer's file type, chosen by file name and media type.
     */
    @UiThread
    public void bindFileIcon(@NonNull FileTransferInfo info, @NonNull ImageView iconView) {
        iconView.setImageResource(ChatFileTransferUtils.getFileIconRes(info.getFileName(),
                MediaTypes.toMimeType(info.getFileType())));
    }

    /**
     * Forgets the progress stored from earlier progress events, so a retried transfer starts from
     * its own progress again.
     */
    public void clearRetryState() {
        pendingIndex = -1;
    }
}
