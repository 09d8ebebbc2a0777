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

/**
 * Class responsible for handling the incoming shared map message item in chat messages list view.
 *
 */
public final class ChatMessageSharedMapIncoming extends BaseMessageItem {
    /**
     * Kept as given; nothing in this class reads it.
     */
    public static final int VIEW_TYPE = 0;

    /**
     * Class constructor
     *
     * @param context       context
     * @param fragment      main chat fragment instance
     * @param historyEntry  history entry instance
     */
    public ChatMessageSharedMapIncoming(Context context, BaseChatFragment fragment, HistoryEntry historyEntry) {
        super(context, fragment, historyEntry);
        logTag = "ChatMessageSharedMapIncoming";
    }

    /**
     * @see BaseMessageItem#getLeftStatusIcon()
     */
    @Nullable
    @Override
    public ImageView getLeftStatusIcon() {
        // The binding is null until onBindViewHolder has run, so this getter returns null before
        // the first bind.
        ChatMessageSharedSketchAndMapIncomingBinding balloonBinding = (ChatMessageSharedSketchAndMapIncomingBinding) binding;
        return balloonBinding == null ? null : balloonBinding.trailingImage;
    }

    /**
     * @see BaseMessageItem#getRightStatusIcon()
     */
    @Nullable
    @Override
    public ImageView getRightStatusIcon() {
        ChatMessageSharedSketchAndMapIncomingBinding balloonBinding = (ChatMessageSharedSketchAndMapIncomingBinding) binding;
        return balloonBinding == null ? null : balloonBinding.lottieView;
    }

    /**
     * @see BaseMessageItem#getTimeLabel()
     */
    @Nullable
    @Override
    public TextView getTimeLabel() {
        ChatMessageSharedSketchAndMapIncomingBinding balloonBinding = (ChatMessageSharedSketchAndMapIncomingBinding) binding;
        return balloonBinding == null ? null : balloonBinding.timeText;
    }

    /**
     * @see BaseMessageItem#getLayoutResId()
     */
    @Override
    public int getLayoutResId() {
        return 12;
    }

    /**
     * @see BaseMessageItem#bind(ViewDataBinding, int)
     */
    @Override
    public void bind(@NonNull ViewDataBinding generalBinding, int position) {
        // The cast assumes this item is always bound to a ChatMessageSharedSketchAndMapIncomingBinding layout.
        ChatMessageSharedSketchAndMapIncomingBinding binding = (ChatMessageSharedSketchAndMapIncomingBinding) generalBinding;

        // Stored so the status, time and touch getters read the same views that were just bound.
        this.binding = binding;
        this.position = position;

        // Set shared map information
        final EnrichedCallingSharedModuleData data = (EnrichedCallingSharedModuleData) ((HistoryEntryData) historyEntry).getData();

        // Reset the layout
        resetView(binding.contentLayout);

        // Adjust the mask based on the content.
        applyMaskIdAlt(binding.balloonView);
        // The overlay depends on the list position, so it is reapplied on every bind.
        applyMaskOverlay(binding.balloonView, position);

        // Set shared map date
        bindPlainText(binding.timeText, formatEnrichedCallingTimestamp(data));

        // Bind status icon
        final boolean isGroup = isDisplayableGroupTarget(data.getPeer(), 0);
        // This is the same view that getLeftStatusIcon returns.
        bindStatusIcon(binding.trailingImage, data.getPeer(), isGroup);

        ImageView imageView = binding.leadingImage;
        FileStorePath imagePath = data.getFinalSnapshotPath();
        // Glide shows this drawable until the snapshot file finishes loading.
        final int placeholderResId =
            AttributeManager.INSTANCE.getResourceId(2130969944);

        // Load the shared snapshot being shown in this chat message
        GlideRequestManager.with(imageView.getContext())
            .load(FileStore.fullpath(imagePath))
            .apply(new GlideOptions2().placeholder(placeholderResId))
            .into(imageView);

        // Set a click listener on the shared snapshot
        imageView.setOnClickListener(new ClickDispatcher3(this));

        // Set a gesture detector to the balloon view
        bindGestureDetector(binding.balloonView);
    }

    /**
     * @see BaseMessageItem#getTouchTargetView(MotionEvent)
     */
    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        // No touch target exists before the first bind.
        ChatMessageSharedSketchAndMapIncomingBinding binding = (ChatMessageSharedSketchAndMapIncomingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.balloonView;
    }

    /**
     * @see BaseMessageItem#getItemType()
     */
    @Override
    public int getItemType() {
        return 31;
    }
}
