/*
 * Click handler shared by two unrelated views, chosen by the mode the constructor sets. Mode 0 is
 * an ongoing call's hold button: it disables both buttons, shows loading, looks up the current
 * call, sends hold or unhold for its peer, then refreshes the call controls. Mode 1 is a sticker
 * message: a tap replays the displayed GIF, if there is one, and asks the controller for the
 * sticker's extra media.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dortatra.wcl.FileTransferInfo;

import java.util.Objects;

import pl.droidsonroids.gif.GifDrawable;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.components.LoadingImageView;

public final class HoldButtonClickListener implements View.OnClickListener {
    /**
     * 0 for the call hold button, 1 for a sticker message; owner, secondArg and thirdArg are cast
     * according to it.
     */
    public final int mode;
    public final Object owner;
    public final ImageView imageView;
    public final Object secondArg;
    public final Object thirdArg;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CallsOngoingControlFragment callsOngoingControlFragment = (CallsOngoingControlFragment) this.owner;
                ImageView imageView = this.imageView;
                ImageView imageView2 = (ImageView) this.secondArg;
                LoadingImageView loadingImageView = (LoadingImageView) this.thirdArg;
                UiLog.debug(callsOngoingControlFragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "Hold button | onClickListener");
                // Both buttons are disabled and loading is shown before the call lookup. This
                // listener restores them only when no call exists.
                boolean wasEnabled = imageView.isEnabled();
                // The prior enabled states are kept so the no-call path can put each button back
                // as it was rather than forcing it on.
                boolean wasEnabled2 = imageView2.isEnabled();
                imageView.setEnabled(false);
                imageView2.setEnabled(false);
                loadingImageView.setLoading(true);
                CallBase currentCall = CallUtils.getCurrentCall();
                if (currentCall == null) {
                    UiLog.error(callsOngoingControlFragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "hold button, call does not exist");
                    imageView.setEnabled(wasEnabled);
                    imageView2.setEnabled(wasEnabled2);
                    loadingImageView.setLoading(false);
                } else {
                    // Mergeable or outgoing calls get unholdCall and every other call gets
                    // holdCall, both addressed by the call's peer.
                    if (currentCall.isMergeable() || currentCall.isOutgoing()) {
                        CallsManager.getInstance().unholdCall(currentCall.getPeer());
                    } else {
                        CallsManager.getInstance().holdCall(currentCall.getPeer());
                    }
                    // On this path this listener leaves the buttons disabled and loading on;
                    // updateCallControls is the only step after the request.
                    callsOngoingControlFragment.updateCallControls(currentCall);
                }
                return;
            default:
                StickerMessageView stickerMessageView = (StickerMessageView) this.owner;
                ImageView imageView3 = this.imageView;
                ChatMessageStickerController chatMessageStickerController = (ChatMessageStickerController) this.secondArg;
                FileTransferInfo fileTransferInfo = (FileTransferInfo) this.thirdArg;
                int i = StickerMessageView.NONE;
                Objects.requireNonNull(stickerMessageView);
                Drawable drawable = imageView3.getDrawable();
                // Only a GifDrawable is animated; any other drawable, or none, skips the animation
                // but still goes on to the media request.
                GifDrawable gifDrawable = drawable instanceof GifDrawable ? (GifDrawable) drawable : null;
                if (gifDrawable != null) {
                    stickerMessageView.startAnimation(gifDrawable, 1);
                }
                Sticker stickerForFileTransfer = chatMessageStickerController.getStickerForFileTransfer(fileTransferInfo);
                // A file transfer with no matching sticker does nothing further.
                if (stickerForFileTransfer != null) {
                    chatMessageStickerController.requestExtraMediaForSticker(stickerForFileTransfer, true);
                    return;
                }
                return;
        }
    }

    /**
     * Mode 1: the image view is the sticker's own view, whose drawable is replayed.
     */
    public HoldButtonClickListener(StickerMessageView stickerMessageView, ImageView imageView, ChatMessageStickerController chatMessageStickerController, FileTransferInfo fileTransferInfo) {
        this.mode = 1;
        this.owner = stickerMessageView;
        this.imageView = imageView;
        this.secondArg = chatMessageStickerController;
        this.thirdArg = fileTransferInfo;
    }

    /**
     * Mode 0: the image view and secondArg are the two buttons disabled during the request.
     */
    public HoldButtonClickListener(CallsOngoingControlFragment callsOngoingControlFragment, ImageView imageView, ImageView imageView2, LoadingImageView loadingImageView) {
        this.mode = 0;
        this.owner = callsOngoingControlFragment;
        this.imageView = imageView;
        this.secondArg = imageView2;
        this.thirdArg = loadingImageView;
    }
}
