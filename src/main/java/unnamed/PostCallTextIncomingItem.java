/*
 * Chat list item for an incoming post-call text whose history entry carries an
 * EnrichedCallingPostCallFT. bind casts the binding to BalloonLayoutBinding and stores it with the
 * position. It then fills the title with the call reason, the subtitle with a formatted timestamp,
 * and sets up the two status icons, links and gestures. The view accessors hand the bound views to
 * the base class and return null until bind has stored a binding. The status and peer used for the
 * state animation come from the post call itself, whatever the caller passes.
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
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * Model for post call text incoming messages.
 */
public final class PostCallTextIncomingItem extends BaseMessageItem {

    //=====================================================================================
    // CONSTRUCTORS
    //=====================================================================================

    /**
     * Instantiates a new post call text item.
     *
     * @param context  the context
     * @param fragment parent fragment
     * @param entry    the history entry
     */
    public PostCallTextIncomingItem(@NonNull Context context, @NonNull BaseChatFragment fragment, @NonNull HistoryEntry entry) {
        super(context, fragment, entry);
        this.logTag = "ChatMessagePostCallTextIncoming";
    }

    //=====================================================================================
    // METHODS : OVERRIDDEN FROM SUPERCLASS
    //=====================================================================================

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        // The cast fails with ClassCastException if a binding from another layout is passed in.
        BalloonLayoutBinding currentBinding = (BalloonLayoutBinding) binding;
        this.binding = currentBinding;
        this.position = position;

        // The entry must be a HistoryEntryData whose data is an EnrichedCallingPostCallFT;
        // anything else fails with ClassCastException here, and getItemType and
        // bindInstantMessageState repeat this cast.
        EnrichedCallingPostCallFT currentPostCall = (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();

        currentBinding.titleText.setText(applyHighlight(currentPostCall.getReason()));
        resetView(currentBinding.rootLayout);

        applyTopPadding(((BalloonLayoutBinding) binding).rootLayout);
        applyMaskIdAlt(((BalloonLayoutBinding) binding).balloonView);
        applyHighlightMask(((BalloonLayoutBinding) binding).balloonView, position);

        bindPlainText(((BalloonLayoutBinding) binding).subtitleText, formatEnrichedCallingTimestamp(currentPostCall));

        // The file transfer's state reason is mapped to an integer that, together with the peer,
        // decides whether the left status icon is shown.
        int isGroupTarget = MessageTypeUtils.mapStateReason(currentPostCall.getFileTransfer().getStateReason());
        boolean hasStatusIcon = isDisplayableGroupTarget(currentPostCall.getPeer(), isGroupTarget);

        bindStatusIcon(((BalloonLayoutBinding) binding).iconView, currentPostCall.getPeer(), hasStatusIcon);

        // Status 0 and a null peer are placeholders that the override below replaces, while
        // hasStatusIcon passes through unchanged as isGroup.
        bindInstantMessageState(((BalloonLayoutBinding) binding).lottieView, 0, null, hasStatusIcon);

        requestLinkObjects(((BalloonLayoutBinding) binding).titleText);

        bindGestureDetector(((BalloonLayoutBinding) binding).balloonView);
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        // Touch events resolve to the balloon view, or to no view before the first bind.
        BalloonLayoutBinding balloonLayoutBinding = (BalloonLayoutBinding) binding;

        if (balloonLayoutBinding == null) {
            return null;
        }
        return balloonLayoutBinding.balloonView;
    }

    @Override
    @OverrideMarker
    public int getLayoutResId() {
        return 39;
    }

    @Override
    public int getItemType() {
        // Derived from the post call's file transfer by the same MessageTypeUtils mapping that
        // supplies the animation status.
        return MessageTypeUtils.getMessageType(((EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData()).getFileTransfer());
    }

    @Override
    public void bindInstantMessageState(@NonNull WMCLottieView lottieView, int status, @Nullable URI peer, boolean isGroup) {
        EnrichedCallingPostCallFT currentPostCall = (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
        // The incoming status and peer are ignored; both are recomputed from the post call, and
        // only isGroup is forwarded as given.
        int postCallStatus = MessageTypeUtils.getMessageType(currentPostCall.getFileTransfer());
        URI sharedUri = currentPostCall.getPeer();

        super.bindInstantMessageState(lottieView, postCallStatus, sharedUri, isGroup);
    }

    @Nullable
    @Override
    @OverrideMarker
    public TextView getTimeLabel() {
        BalloonLayoutBinding balloonLayoutBinding = (BalloonLayoutBinding) binding;
        if (balloonLayoutBinding == null) {
            return null;
        }
        return balloonLayoutBinding.subtitleText;
    }

    @Nullable
    @Override
    public TextView getMessageTextView() {
        BalloonLayoutBinding balloonLayoutBinding = (BalloonLayoutBinding) binding;

        if (balloonLayoutBinding == null) {
            return null;
        }
        return balloonLayoutBinding.titleText;
    }

    @Nullable
    @Override
    @OverrideMarker
    public ImageView getLeftStatusIcon() {
        BalloonLayoutBinding balloonLayoutBinding = (BalloonLayoutBinding) binding;

        if (balloonLayoutBinding == null) {
            return null;
        }
        return balloonLayoutBinding.iconView;
    }

    @Nullable
    @Override
    @OverrideMarker
    public ImageView getRightStatusIcon() {
        BalloonLayoutBinding balloonLayoutBinding = (BalloonLayoutBinding) binding;

        if (balloonLayoutBinding == null) {
            return null;
        }
        return balloonLayoutBinding.lottieView;
    }

    @Override
    public boolean hasFileActions() {
        // Post-call text items offer no file actions even though their data wraps a file transfer.
        return false;
    }
}
