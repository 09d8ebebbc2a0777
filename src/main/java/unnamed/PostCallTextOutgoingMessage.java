/*
 * Chat row for an outgoing post-call item whose history entry data is an
 * EnrichedCallingPostCallFT. bind is the entry point: it keeps the row binding and position, then
 * fills the title with the highlighted reason and the subtitle with the timestamp, and sets the
 * status icon and animation from the peer and the file transfer state. The view getters read the
 * kept binding. getItemType and bindInstantMessageState derive their values from the same file
 * transfer data each time they are called.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * Implements the behaviour of an outgoing enriched call message related to a post call text.
 */
public final class PostCallTextOutgoingMessage extends BaseMessageItem {

    /**
     * Constructor.
     *
     * @param context      Application context
     * @param chatFragment Fragment associated to this item
     * @param historyEntry History entry to be shown
     */
    public PostCallTextOutgoingMessage(@NonNull Context context,
                                       @NonNull BaseChatFragment chatFragment,
                                       @NonNull HistoryEntry historyEntry) {
        super(context, chatFragment, historyEntry);
        // Replaces the base class log tag with this row type's name.
        logTag = "ChatMessagePostCallTextOutgoing";
    }

    @Nullable
    @Override
    @Keep
    public ImageView getLeftStatusIcon() {
        // The binding is stored only in bind, so this and the other view getters return null
        // until the row is first bound.
        ChatMessagePostCallTextOutgoingBinding binding = (ChatMessagePostCallTextOutgoingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.icon;
    }

    @Nullable
    @Override
    @Keep
    public ImageView getRightStatusIcon() {
        // The right status icon is the animation view, the same view that bind passes to
        // bindInstantMessageState.
        ChatMessagePostCallTextOutgoingBinding binding = (ChatMessagePostCallTextOutgoingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.animationView;
    }

    @Nullable
    @Override
    @Keep
    public TextView getTimeLabel() {
        // The time label is the subtitle, which bind fills with the formatted timestamp.
        ChatMessagePostCallTextOutgoingBinding binding = (ChatMessagePostCallTextOutgoingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.subtitleText;
    }

    @Keep
    @Override
    public int getLayoutResId() {
        return 40;
    }

    @Override
    public void bind(@NonNull ViewDataBinding dataBinding, int position) {
        // Assumes the row layout is a ChatMessagePostCallTextOutgoingBinding; any other binding fails the
        // cast.
        ChatMessagePostCallTextOutgoingBinding binding = (ChatMessagePostCallTextOutgoingBinding) dataBinding;
        // Store references
        this.binding = binding;
        // The position is kept together with the binding, and bind also passes it to
        // applyHighlightMask.
        this.position = position;

        // The history entry must be a HistoryEntryData holding an EnrichedCallingPostCallFT, or
        // this cast throws; getItemType and bindInstantMessageState rely on the same shape.
        EnrichedCallingPostCallFT ftData =
                (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();

        // Texts
        binding.titleText.setText(applyHighlight(ftData.getReason()));

        // Layout
        resetView(binding.container);
        applyTopPadding(binding.container);
        applyMaskIdAlt(binding.balloon);
        applyHighlightMask(binding.balloon, position);

        // Bind status text
        bindPlainText(binding.subtitleText, formatEnrichedCallingTimestamp(ftData));

        // Status icon
        boolean isGroupTarget =
                isDisplayableGroupTarget(ftData.getPeer(), MessageTypeUtils.mapStateReason(ftData.getFileTransfer().getStateReason()));
        bindStatusIcon(binding.icon, ftData.getPeer(), isGroupTarget);

        // The override below replaces the 0 and the null passed here with the transfer's message
        // type and the peer.
        bindInstantMessageState(binding.animationView, 0, null, isGroupTarget);

        // Requests link objects
        requestLinkObjects(binding.titleText);

        // Sets up the touch listener
        bindGestureDetector(binding.balloon);
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        // Touches resolve to the balloon, the same view that bind hands to the gesture detector.
        ChatMessagePostCallTextOutgoingBinding binding = (ChatMessagePostCallTextOutgoingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.balloon;
    }

    @Override
    public int getItemType() {
        EnrichedCallingPostCallFT ftData =
                (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
        // The item type is the message type of the underlying file transfer, recomputed from the
        // history entry on each call.
        return MessageTypeUtils.getMessageType(ftData.getFileTransfer());
    }

    @Nullable
    @Override
    public TextView getMessageTextView() {
        // Returns the title, which holds the highlighted reason text and the link objects
        // requested in bind.
        ChatMessagePostCallTextOutgoingBinding binding = (ChatMessagePostCallTextOutgoingBinding) this.binding;
        if (binding == null) {
            return null;
        }
        return binding.titleText;
    }

    @Override
    public void bindInstantMessageState(@NonNull WMCLottieView lottieView,
                                        int fallbackResId,
                                        @Nullable URI uri,
                                        boolean isGroupChat) {
        EnrichedCallingPostCallFT ftData =
                (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
        // fallbackResId and uri are ignored; the file transfer's message type and the entry's peer
        // are passed on instead.
        int defaultIcon = MessageTypeUtils.getMessageType(ftData.getFileTransfer());
        super.bindInstantMessageState(lottieView, defaultIcon, ftData.getPeer(), isGroupChat);
    }

    @Override
    public boolean hasFileActions() {
        // This row offers no file actions.
        return false;
    }
}
