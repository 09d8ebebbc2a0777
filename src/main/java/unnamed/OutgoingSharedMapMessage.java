/*
 * Chat item for an outgoing shared map from an enriched call. bind stores the binding and
 * position, then fills the balloon: the timestamp, the peer's status icon and the final map
 * snapshot, loaded from the file store with a placeholder. It also attaches a click handler and a
 * gesture detector. The getters hand the base class views of the current binding and return null
 * until bind has run.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

public final class OutgoingSharedMapMessage extends BaseMessageItem {
    public static final int DEFAULT_FLAG = 0;

    public OutgoingSharedMapMessage(@NonNull Context context, @NonNull BaseChatFragment fragment, @NonNull HistoryEntry historyEntry) {
        super(context, fragment, historyEntry);
        // Replaces the base class's log tag for this item.
        logTag = "ChatMessageSharedMapOutgoing";
    }

    @Override // sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
    @Nullable
    public View getTouchTargetView(@NonNull MotionEvent motionEvent) {
        // No binding exists before the first bind; touches then have no target.
        ChatMessageImageBinding chatMessageImageBinding = (ChatMessageImageBinding) this.binding;
        if (chatMessageImageBinding == null) {
            return null;
        }
        return chatMessageImageBinding.balloonView;
    }

    @Override // sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
    @Nullable
    public ImageView getLeftStatusIcon() {
        ChatMessageImageBinding chatMessageImageBinding = (ChatMessageImageBinding) this.binding;
        return chatMessageImageBinding == null ? null : chatMessageImageBinding.overlayImageView;
    }

    @Override // sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
    @MethodMarker8
    public int getItemType() {
        // A fixed item type, the same for every instance and independent of the history entry.
        return 12;
    }

    @Override // sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
    @MethodMarker8
    public int getLayoutResId() {
        return 32;
    }

    @Override // sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
    @Nullable
    public ImageView getRightStatusIcon() {
        ChatMessageImageBinding chatMessageImageBinding = (ChatMessageImageBinding) this.binding;
        return chatMessageImageBinding == null ? null : chatMessageImageBinding.lottieView;
    }

    @Override // sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
    @Nullable
    public TextView getTimeLabel() {
        ChatMessageImageBinding chatMessageImageBinding = (ChatMessageImageBinding) this.binding;
        return chatMessageImageBinding == null ? null : chatMessageImageBinding.captionText;
    }

    @Override // sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
    public void bind(@NonNull ViewDataBinding viewDataBinding, int i) {
        // Binding and position are stored first, so the getters return views of the row now being
        // bound.
        ChatMessageImageBinding chatMessageImageBinding2 = (ChatMessageImageBinding) viewDataBinding;
        this.binding = chatMessageImageBinding2;
        this.position = i;
        // The history entry must carry EnrichedCallingSharedModuleData, or this cast throws.
        EnrichedCallingSharedModuleData data = (EnrichedCallingSharedModuleData) ((HistoryEntryData) this.historyEntry).getData();
        // A recycled view may still run an animation from an earlier item; it is stopped first.
        chatMessageImageBinding2.imageContainer.clearAnimation();
        applyMaskIdAlt(chatMessageImageBinding2.balloonView);
        applyMaskOverlay(chatMessageImageBinding2.balloonView, i);
        bindPlainText(chatMessageImageBinding2.captionText, formatEnrichedCallingTimestamp(data));
        // Whether the peer counts as a displayable group target decides how the status icon is
        // drawn.
        boolean displayable = isDisplayableGroupTarget(data.getPeer(), 0);
        bindStatusIcon(chatMessageImageBinding2.overlayImageView, data.getPeer(), displayable);
        ImageView imageView = chatMessageImageBinding2.imageView;
        FileStorePath finalSnapshotPath = data.getFinalSnapshotPath();
        // The placeholder is a themed resource, resolved from an attribute for the current theme.
        int resourceId = AttributeManager.INSTANCE.getResourceId(2130969944);
        // The snapshot is loaded from its full file-store path; the placeholder shows until it
        // arrives or if loading fails.
        GlideRequestManager.with(imageView.getContext()).load(FileStore.fullpath(finalSnapshotPath)).apply(GlideOptions2.placeholderOf(resourceId)).into(imageView);
        // Taps on the snapshot go to a handler that gets this item.
        imageView.setOnClickListener(new ViewClickHandler2(this));
        // Gestures are read on the balloon, the same view getTouchTargetView returns.
        bindGestureDetector(chatMessageImageBinding2.balloonView);
    }
}
