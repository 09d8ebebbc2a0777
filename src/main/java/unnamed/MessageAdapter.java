/*
 * Backs a chat RecyclerView with a list of message items, each of which binds itself into a
 * data-binding holder chosen by its layout type. The messages list drives counts, view types, ids
 * and position lookups. Callers change it through setGroupInfoItem, removeAt, clearMessages and
 * the replace methods, and some of these send no change notice. The active flag is shared by
 * animateVisibleItems, the can* checks and PendingHideRequestsHandler, which toggles it on delayed
 * messages so that item labels and icons switch state. Hide and remove animations end by applying
 * the visibilities queued in hiddenViews.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * Every change notice sent from this class goes through UiThreadSafeAdapter's safeNotify methods.
 */
public final class MessageAdapter extends UiThreadSafeAdapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the resume, at-top and selection state used by the binding, touch and animation
     * logic.
     */
    public final BaseChatFragment fragment;
    public final LayoutInflater inflater;
    public final ListRecyclerView recyclerView;
    public RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Holds the rows in display order: element i is adapter position i.
     */
    public final List<BaseMessageItem> messages;
    /**
     * Holds incoming items that were bound while the fragment was not resumed, so their delivery
     * notification was not sent. The list is copy-on-write.
     */
    public final List<BaseMessageItem> pendingMessages;
    /**
     * When true, the can* checks may pass. animateVisibleItems flips this flag on every run, and
     * the handler reads it to choose its next step.
     */
    public boolean active;
    /**
     * Holds views waiting for a hide or remove animation to end: true makes the view GONE, false
     * makes it INVISIBLE. The listener guards the map with its own monitor.
     */
    public final Map<View, Boolean> hiddenViews;
    public final Animation showAnimation;
    public final Animation hideAnimation;
    public final Animation removeAnimation;
    public final PendingHideRequestsHandler handler;
    public boolean pendingUpdate;

    public MessageAdapter(@NonNull BaseChatFragment chatFragment, @NonNull final ListRecyclerView recyclerView) {
        fragment = chatFragment;
        inflater = LayoutInflater.from(chatFragment.getActivity());
        this.recyclerView = recyclerView;
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // With no item view cache, a row scrolled back into view is bound again rather than reused
        // as is.
        recyclerView.setItemViewCacheSize(0);
        messages = new ArrayList();
        pendingMessages = new CopyOnWriteArrayList();
        active = true;
        hiddenViews = new HashMap();
        boolean featureFlag = WmcApplication.debugMode;
        COMLibApp.getContext().getResources().getDimensionPixelSize(2131165423);
        COMLibApp.getContext().getResources().getDimensionPixelSize(2131165412);
        showAnimation = AnimationUtils.loadAnimation(chatFragment.getContext(), 2130771996);
        // Fill-after keeps the end state once the animation finishes instead of snapping back.
        showAnimation.setFillEnabled(true);
        showAnimation.setFillAfter(true);
        Animation.AnimationListener anim = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hide and remove share this listener, so the end of either one applies every
                // queued visibility and empties the queue, including views queued for the other
                // animation.
                synchronized (hiddenViews) {
                    Iterator it = hiddenViews.keySet().iterator();
                    while(it.hasNext()) {
                        View v = (View)it.next();
                        if(hiddenViews.get(v))
                            v.setVisibility(View.GONE);
                        else
                            v.setVisibility(View.INVISIBLE);
                    }
                    hiddenViews.clear();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        };
        // These are separate instances from the same resource, so hide and remove can run
        // independently while sharing one listener.
        hideAnimation = loadAnimation(anim);
        removeAnimation = loadAnimation(anim);
        handler = new PendingHideRequestsHandler(this);
    }

    /**
     * Each call loads a new Animation, so the given listener is the only one attached to it.
     * Fill-after holds the end state until the listener changes visibility.
     */
    public final Animation loadAnimation(Animation.AnimationListener listener) {
        Animation anim = AnimationUtils.loadAnimation(fragment.getContext(), 2130771998);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        return anim;
    }

    /**
     * Layout types 16 to 22, 100 and 101 count as standard. Every other type, including ones
     * onCreateViewHolder rejects, is non-standard. Example: 18 gives false and 4 gives true.
     */
    public boolean isNonStandardType(int type) {
        switch(type) {
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 100:
            case 101:
                return false;
            default:
                return true;
        }
    }

    /**
     * The item's layout type doubles as its view type; see getItemViewType.
     */
    public final boolean isNonStandardItem(BaseMessageItem baseItem) {
        return isNonStandardType(baseItem.getLayoutResId());
    }

    /**
     * Unlike isNonStandardType, this counts types 18 and 21 as selectable, while 16, 17, 19, 20,
     * 22, 100 and 101 are not.
     */
    public final boolean isSelectable(BaseMessageItem baseItem) {
        switch(baseItem.getLayoutResId()) {
            case 16:
            case 17:
            case 19:
            case 20:
            case 22:
            case 100:
            case 101:
                return false;
            default:
                return true;
        }
    }

    public boolean isEmpty() {
        return messages.size() == 0;
    }

    @UiThread
    public boolean hasTouchedMessage(@NonNull MotionEvent event) {
        // A position outside the list makes getItem return null, so a touch that misses every row
        // counts as not touching a message.
        int pos = recyclerView.findItemPositionAt(event.getRawX(), event.getRawY());
        BaseMessageItem item = getItem(pos);
        if(item == null)
            return false;
        // A hit on the row alone is not enough: the point must also fall on one of the item's
        // touch targets.
        return !isTouchOutsideItem(item, event);
    }

    @UiThread
    public final boolean isTouchOutsideItem(@NonNull BaseMessageItem item, @NonNull MotionEvent event) {
        // The point counts as inside when it falls in either target. Both checks use raw screen
        // coordinates, the same ones passed to findItemPositionAt.
        return !CoreUtils.isPointInsideView(item.getTouchTargetView(event), event.getRawX(), event.getRawY()) && !CoreUtils.isPointInsideView(item.getTouchTarget(event), event.getRawX(), event.getRawY());
    }

    @UiThread
    public void handleTouch(@NonNull MotionEvent event) {
        int pos = recyclerView.findItemPositionAt(event.getRawX(), event.getRawY());
        BaseMessageItem item = getItem(pos);
        // Only simple bubbles whose entry ChatMenuBuilder reports as non-file-transfer can be
        // toggled.
        if(item != null && item.isSimpleBubble() && ChatMenuBuilder.isNonFileTransfer(item.historyEntry)) {
            // When the fragment is at the top, any touch on the row toggles it. Otherwise the
            // touch must land on the bubble's targets.
            if(!fragment.isAtTop() && isTouchOutsideItem(item, event))
                return;
            fragment.toggleEntrySelection(item);
            // Rebinds the row so that it shows the new selection state.
            safeNotifyItemChanged(pos);
        }
    }

    /**
     * The group's info row stays the list's first item: it replaces the one shown, or is inserted
     * at the top when there is none.
     */
    public void setGroupInfoItem(ChatGroupInfoItem item) {
        if (!messages.isEmpty() && messages.get(0) instanceof ChatGroupInfoItem) {
            // The old info item is unbound before it is dropped from the list.
            messages.get(0).unbind(false);
            messages.set(0, item);
            safeNotifyItemChanged(0);
        } else {
            messages.add(0, item);
            safeNotifyItemInserted(0);
        }
    }

    /**
     * Sends no change notice, so the caller must notify the RecyclerView of the removal. An index
     * outside the list throws from List.get.
     */
    public void removeAt(int index) {
        messages.get(index).unbind(false);
        messages.remove(index);
    }

    public final void sendDeliveryNotification(BaseMessageItem item) {
        // Builds a task named "ChatAdapter.sendDeliveryNotification" and hands it to ThreadManager
        // rather than running it inside the bind.
        WmcTask.Builder builder = new WmcTask.Builder("ChatAdapter".concat(".sendDeliveryNotification"));
        builder.setRunnable(new DeliveryNotificationRunnable(item));
        ThreadManager.execute(builder.build());
    }

    public void clearMessages() {
        // Unbinds each item with true, whereas single removals and recycling pass false. The list
        // is then cleared without a change notice, so the caller must notify.
        for(int pos = 0; pos < messages.size(); ++pos) {
            BaseMessageItem item = getItem(pos);
            if(item != null)
                item.unbind(true);
        }
        messages.clear();
    }

    public boolean canAnimateItem(@Nullable BaseMessageItem item) {
        // All three can* checks share this rule: the adapter is active, the fragment is not at the
        // top, and the item is neither the newest non-standard incoming nor the newest
        // non-standard outgoing item. Example: if the list ends with an incoming non-standard item
        // X, canAnimateItem(X) is false even when the adapter is active.
        return active && !fragment.isAtTop() && item != null && !item.equals(findLastIncoming()) && !item.equals(findLastOutgoing());
    }

    /**
     * The handler's pending runnable, 3000 ms after a toggle left the items inactive: they go back
     * to the active state (message 3 toggles only from inactive).
     */
    public void clearPending() {
        handler.sendEmptyMessage(3);
    }

    public final void animateVisibleItems() {
        // With no messages nothing changes, not even active.
        if(messages.size() == 0)
            return;
        // Flipping first means the labels and icons below are set for the new state.
        active = !active;
        int first = recyclerView.getFirstPrefetchPosition();
        int last = recyclerView.getLastPrefetchPosition();
        // If either bound is -1 the loop is skipped, but active stays flipped.
        if (first != -1 && last != -1) {
            for (int pos = first; pos <= last; ++pos) {
                BaseMessageItem item = messages.get(pos);
                // Standard items and the newest incoming and outgoing non-standard items keep
                // their current look.
                if (isNonStandardItem(item) && !item.equals(findLastIncoming()) && !item.equals(findLastOutgoing())) {
                    // A flagged item ends the whole pass, so the rows after it in the range keep
                    // their old state.
                    if (item.stateFlag)
                        break;
                    BaseMessageItem oldestItem = fragment.messageAdapter.findLastSelectable();
                    BaseMessageItem next = fragment.messageAdapter.getItem(item.position + 1);
                    // The pass also stops at an item whose next row is the last selectable item
                    // and carries the flag.
                    if (next != null && next.equals(oldestItem) && next.stateFlag)
                        break;
                    item.updateTimeLabel(active);
                    item.updateLeftIcon(active);
                    // The right icon follows active only when shouldHideCallIcon holds for the
                    // item's type and entry URI.
                    if (item.shouldHideCallIcon(item.getItemType(), item.historyEntry.getURI()))
                        item.updateRightIcon(active);
                }
            }
        }
    }

    public void replaceMessage(BaseMessageItem item) {
        // Lookup uses equals, so the given item replaces the first element equal to it. An item
        // that is not in the list is ignored and no notice is sent.
        if (!messages.contains(item))
            return;
        int pos = messages.indexOf(item);
        messages.set(pos, item);
        safeNotifyItemChanged(pos);
    }

    public void refreshMessage(BaseMessageItem item) {
        if (!messages.contains(item))
            return;
        int pos = messages.indexOf(item);
        messages.set(pos, item);
        safeNotifyItemChanged(pos);
    }

    public boolean canHideItem(BaseMessageItem item) {
        return active && !fragment.isAtTop() && item != null && !item.equals(findLastIncoming()) && !item.equals(findLastOutgoing());
    }

    @Nullable
    public final BaseMessageItem findLastIncoming() {
        // Scans from the end, so this returns the non-standard incoming item with the highest
        // position and skips standard rows. Returns null when there is none.
        for(int i = this.getItemCount() - 1; i >= 0; --i) {
            BaseMessageItem item = this.getItem(i);
            if(HistoryEntryUtils.isIncomingEntry(item.historyEntry) && this.isNonStandardItem(item))
                return item;
        }
        return null;
    }

    @Nullable
    public final BaseMessageItem findLastOutgoing() {
        // Mirrors findLastIncoming for entries that are not incoming.
        for(int i = this.getItemCount() - 1; i >= 0; --i) {
            BaseMessageItem item = this.getItem(i);
            if(!HistoryEntryUtils.isIncomingEntry(item.historyEntry) && this.isNonStandardItem(item))
                return item;
        }
        return null;
    }

    public boolean canRemoveItem(BaseMessageItem item) {
        return active && !fragment.isAtTop() && item != null && !item.equals(findLastIncoming()) && !item.equals(findLastOutgoing());
    }

    public boolean hasNonStandardItem() {
        Iterator it = messages.iterator();
        BaseMessageItem item;
        // Stops at the first non-standard item. An empty list returns false at once.
        do {
            if(!it.hasNext())
                return false;
            item = (BaseMessageItem)it.next();
        } while(!isNonStandardType(item.getLayoutResId()));
        return true;
    }

    @Nullable
    public BaseMessageItem findFirstSelectable() {
        // Returns the selectable item nearest the top, by the isSelectable layout rule, or null
        // when none is selectable.
        for(int i = 0; i < getItemCount(); ++i) {
            BaseMessageItem item = getItem(i);
            if(isSelectable(item))
                return item;
        }
        return null;
    }

    @Nullable
    public BaseMessageItem findLastSelectable() {
        for(int i = getItemCount() - 1; i >= 0; --i) {
            BaseMessageItem item = getItem(i);
            if(isSelectable(item))
                return item;
        }
        return null;
    }

    /**
     * RecyclerView calls the payload overload below, and because that overload is overridden this
     * one is not reached and stays empty.
     */
    @Override
    @Deprecated
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        ChatViewHolder viewHolder = (ChatViewHolder)holder;
        BaseMessageItem item = this.getItem(position);
        if (item == null) {
            return;
        }

        // Every bind of an incoming item either sends or queues a delivery notice, so rebinding a
        // row triggers it again.
        if (HistoryEntryUtils.isIncomingEntry(item.historyEntry)) {
            if (fragment.isResumed()) {
                this.sendDeliveryNotification(item);
            }
            else {
                // When the fragment is not resumed, the item is queued instead of notified.
                pendingMessages.add(item);
            }
        }

        ViewDataBinding binding = viewHolder.binding;
        // A partial update from the payloads comes first. A full bind happens only when
        // bindPayloads returns false.
        if(!item.bindPayloads(binding, position, payloads)) {
            item.bind(binding, position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // getAdapterPosition returns -1 once the row has left the adapter. getItem then returns
        // null and nothing is unbound.
        BaseMessageItem item = getItem(holder.getAdapterPosition());
        if (item != null) {
            item.unbind(false);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the item's layout type from getItemViewType. Several types share one layout;
        // for example 0 and 104.
        switch (viewType) {
            case 0:
            case 104:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558565, parent, false));
            case 1:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558566, parent, false));
            case 2:
            case 109:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558517, parent, false));
            case 3:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558518, parent, false));
            case 4:
            case 37:
            case 105:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558524, parent, false));
            case 5:
            case 38:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558525, parent, false));
            case 6:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558519, parent, false));
            case 7:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558520, parent, false));
            case 8:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558553, parent, false));
            case 9:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558554, parent, false));
            case 10:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558535, parent, false));
            case 11:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558536, parent, false));
            case 12:
            case 106:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558533, parent, false));
            case 13:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558534, parent, false));
            case 14:
            case 108:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558570, parent, false));
            case 15:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558571, parent, false));
            case 16:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558559, parent, false));
            case 17:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558567, parent, false));
            case 18:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558521, parent, false));
            case 19:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558528, parent, false));
            case 20:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558532, parent, false));
            case 21:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558526, parent, false));
            case 22:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558516, parent, false));
            case 23:
            case 110:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558562, parent, false));
            case 24:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558563, parent, false));
            case 25:
            case 111:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558574, parent, false));
            case 26:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558575, parent, false));
            case 27:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558572, parent, false));
            case 28:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558573, parent, false));
            case 29:
            case 31:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558560, parent, false));
            case 30:
            case 32:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558561, parent, false));
            case 33:
            case 107:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558522, parent, false));
            case 34:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558523, parent, false));
            case 35:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558530, parent, false));
            case 36:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558529, parent, false));
            case 39:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558555, parent, false));
            case 40:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558556, parent, false));
            case 41:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558527, parent, false));
            case 44:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558568, parent, false));
            case 45:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558569, parent, false));
            case 100:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558597, parent, false));
            case 101:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558582, parent, false));
            case 102:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558595, parent, false));
            case 103:
                return new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558596, parent, false));
            // The -1 that getItemViewType returns for a position outside the list also lands here.
            default: {
                throw new IllegalArgumentException("Unsupported view type: " + viewType);
            }
        }
    }

    @Nullable
    public BaseMessageItem getItem(int position) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        if(position >= 0 && position < messages.size())
            return messages.get(position);
        return null;
    }

    public int findPositionByType(int type) {
        // Scans from the end, so the highest position with this layout type wins. Returns -1 when
        // there is none.
        for(int i = this.getItemCount() - 1; i >= 0; --i) {
            BaseMessageItem item = messages.get(i);
            if(item.getLayoutResId() == type)
                return i;
        }
        return -1;
    }

    public int findPosition(@NonNull HistoryEntry entry) {
        // Matches on the whole history id: both entry type and entry id.
        return this.findPositionById(entry.getHistoryId());
    }

    public int findPositionById(HistoryID id) {
        return this.findPositionByHistory(id.getEntryType(), id.getEntryId());
    }

    public int findPositionByHistory(int type, int id) {
        HistoryEntry entry;
        // Scans from the end and returns the highest matching position. Example: entries with type
        // 1 and id 5 at positions 2 and 7 give 7; no match gives -1.
        for(int i = this.getItemCount() - 1; i >= 0; --i) {
            entry = (messages.get(i)).historyEntry;
            if(entry.getHistoryId().getEntryType() == type && entry.getHistoryId().getEntryId() == id)
                return i;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        BaseMessageItem item = getItem(position);
        // Returns -1 for a missing position; onCreateViewHolder throws for that value.
        return item == null?-1:item.getLayoutResId();
    }

    @Override
    public long getItemId(int position) {
        // Positions at or past the end map to id 0 instead of throwing. Otherwise the entry id is
        // returned, widened to long.
        if(messages.size() <= position)
            return 0L;
        BaseMessageItem item = messages.get(position);
        if(item == null)
            return 0L;
        return item.historyEntry.getHistoryId().getEntryId();
    }

    /**
     * Runs the adapter's delayed dispatch and state-toggle steps as messages on its Looper thread.
     */
    public static class PendingHideRequestsHandler extends Handler {
        /**
         * The reference is weak so that queued messages and runnables do not keep a discarded
         * adapter alive. Once it is cleared, handleMessage logs a warning and drops the message.
         */
        public WeakReference<MessageAdapter> adapterReference;
        /**
         * Holds items already scheduled by message 0, so repeats are dropped.
         */
        public List<BaseMessageItem> items;
        public Runnable pendingRunnable;

        /**
         * The implicit no-argument Handler constructor binds to the calling thread's Looper, so
         * the adapter must be created on a thread that has one.
         */
        public PendingHideRequestsHandler(MessageAdapter adapter) {
            adapterReference = new WeakReference<>(adapter);
            items = new CopyOnWriteArrayList<>();
            // One shared runnable, posted again by message 1 each time a toggle leaves the adapter
            // inactive.
            pendingRunnable = new DispatchRunnable3(this);
        }

        // what: 0 queues an item for delayed dispatch, 1 toggles and reschedules while inactive,
        // 2 and 3 toggle only from the active or inactive state respectively
        @Override
        public void handleMessage(Message msg) {
            MessageAdapter adapter = adapterReference.get();
            if(adapter == null) {
                UiLog.warn("ChatAdapter", "handleMessage", "Chat adapter reference is null");
            } else {
                switch(msg.what) {
                    case 0:
                        if(msg.obj instanceof BaseMessageItem) {
                            BaseMessageItem item = (BaseMessageItem)msg.obj;
                            if(items.contains(item))
                                break;
                            items.add(item);
                            // The dispatch for this item runs 3000 ms later.
                            postDelayed(new DispatchingRunnable(this, adapter, item), 3000);
                        }
                        break;
                    case 1:
                        // Toggles active, and if this leaves it false, posts pendingRunnable to
                        // run 3000 ms later. Example: active goes from true to false, so the
                        // runnable is posted.
                        adapter.animateVisibleItems();
                        if(!adapter.active)
                            postDelayed(pendingRunnable, 3000);
                        break;
                    case 2:
                        if(adapter.active) {
                            adapter.active = true;
                            // pendingUpdate is cleared before the toggle, which leaves the adapter
                            // inactive.
                            adapter.pendingUpdate = false;
                            adapter.animateVisibleItems();
                        }
                        break;
                    case 3:
                        if(!adapter.active) {
                            adapter.active = false;
                            adapter.animateVisibleItems();
                        }
                }
            }
        }
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that onBindViewHolder can pass the same binding to whichever item is bound to
         * this row.
         */
        public ViewDataBinding binding;

        public ChatViewHolder(ViewDataBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            this.binding = viewDataBinding;
        }
    }
}
