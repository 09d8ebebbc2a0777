/*
 * Chat row for an incoming enriched-calling shared module entry. bind stores the binding and
 * position, reads the shared-module data, applies masks and the time label, and binds the status
 * icon. It then loads the final snapshot image from the file store with Glide and wires up click
 * and gesture handling. The getters read the last stored binding and return null before the first
 * bind.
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

public final class SharedSketchIncomingMessage extends BaseMessageItem   {
    public static final int DEFAULT_TYPE = 0;

    public SharedSketchIncomingMessage(Context context, BaseChatFragment fragment, HistoryEntry historyEntry) {
        super(context, fragment, historyEntry);
        this.logTag = "ChatMessageSharedSketchIncoming";
    }

    @Nullable
    @Override
    public ImageView getLeftStatusIcon() {
        // The left status icon is the trailing image, the same view that bind uses for the status
        // icon.
        ChatMessageSharedSketchAndMapIncomingBinding b = (ChatMessageSharedSketchAndMapIncomingBinding)this.binding;
        return b == null ? null : b.trailingImage;
    }

    @Nullable
    @Override
    public ImageView getRightStatusIcon() {
        ChatMessageSharedSketchAndMapIncomingBinding b = (ChatMessageSharedSketchAndMapIncomingBinding)this.binding;
        return b == null ? null : b.lottieView;
    }

    @Nullable
    @Override
    public TextView getTimeLabel() {
        ChatMessageSharedSketchAndMapIncomingBinding b = (ChatMessageSharedSketchAndMapIncomingBinding)this.binding;
        return b == null ? null : b.timeText;
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        // Any other binding type fails this cast. The binding is stored first so the getters
        // return its views.
        ChatMessageSharedSketchAndMapIncomingBinding b = (ChatMessageSharedSketchAndMapIncomingBinding)binding;
        this.binding = b;
        this.position = position;

        // The entry's data must be EnrichedCallingSharedModuleData, or this cast throws
        // ClassCastException.
        EnrichedCallingSharedModuleData data = (EnrichedCallingSharedModuleData) ((HistoryEntryData)this.historyEntry).getData();

        resetView(b.contentLayout);
        applyMaskIdAlt(b.balloonView);
        applyMaskOverlay(b.balloonView, position);

        bindPlainText(b.timeText, formatEnrichedCallingTimestamp(data));

        // A fixed 0 is passed here, where FileTransferItem passes a mapped state reason.
        boolean isGroup = isDisplayableGroupTarget(data.getPeer(), 0);
        bindStatusIcon(b.trailingImage, data.getPeer(), isGroup);

        ImageView imageView = b.leadingImage;
        FileStorePath finalSnapshotPath = data.getFinalSnapshotPath();
        // The placeholder id is resolved from the theme attribute on every bind.
        int placeholder = AttributeManager.INSTANCE.getResourceId(2130969944);
        // The snapshot path is turned into a full file path for Glide, which shows the placeholder
        // until the image loads.
        GlideRequestManager.with(imageView.getContext())
                .load(FileStore.fullpath(finalSnapshotPath))
                .apply(GlideOptions2.placeholderOf(placeholder))
                .into(imageView);

        // Each bind attaches a new click dispatcher holding this item, replacing any listener set
        // by an earlier bind of the same view.
        imageView.setOnClickListener(new ClickDispatcher5(this));

        bindGestureDetector(b.balloonView);
    }


    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent e) {
        // The event is ignored; returns null before the first bind.
        ChatMessageSharedSketchAndMapIncomingBinding b = (ChatMessageSharedSketchAndMapIncomingBinding)this.binding;
        return b == null ? null : b.balloonView;
    }

    @Override
    public int getLayoutResId() { return 29; }

    @Override
    public int getItemType() { return 12; }
}
