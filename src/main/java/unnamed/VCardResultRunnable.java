package unnamed;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;

/**
 * Result of checking the vCards of an external share (VCardCheckCallback), on the UI thread: when
 * some card has neither a telephone number nor an e-mail the share fails with a message and the
 * screen stays open; otherwise the vCard files are shared as any other stream.
 */
public final class VCardResultRunnable implements Runnable {
    public final ExternalIntentReceiverActivity activity;
    public final boolean hasCardWithoutContactInfo;
    public final List vCards;
    public final ArrayList resources;
    public final MimeType mimeType;
    public final URI targetUri;

    public VCardResultRunnable(ExternalIntentReceiverActivity activity, boolean hasCardWithoutContactInfo, List vCards,
                               ArrayList resources, MimeType mimeType, URI targetUri) {
        this.activity = activity;
        this.hasCardWithoutContactInfo = hasCardWithoutContactInfo;
        this.vCards = vCards;
        this.resources = resources;
        this.mimeType = mimeType;
        this.targetUri = targetUri;
    }

    @Override
    public void run() {
        UiLog.debug(activity.logTag, "handleSendStream.onVCardsLoaded",
                "vCards=" + vCards.size() + " | withoutContactInfo=" + hasCardWithoutContactInfo);
        if (hasCardWithoutContactInfo) {
            activity.showErrorMessage(R.string.vCardShareFailure);
            return;
        }
        activity.handleSendStream(resources.size(), mimeType, targetUri, resources);
    }
}
