/*
 * Checks loaded vCards for one that has neither a telephone nor an e-mail property. It hands that
 * flag, the cards and the stored items, mime type and URI to a VCardResultRunnable on the
 * activity's UI thread. The constructor only stores its arguments, and onVCardsLoaded does all the
 * work.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;

public final class VCardCheckCallback implements VCardListener {
    public final ExternalIntentReceiverActivity activity;
    public final ArrayList items;
    public final MimeType resultHandler;
    public final URI uri;

    public VCardCheckCallback(ExternalIntentReceiverActivity externalIntentReceiverActivity, ArrayList arrayList, MimeType mimeType, URI uri) {
        this.activity = externalIntentReceiverActivity;
        this.items = arrayList;
        this.resultHandler = mimeType;
        this.uri = uri;
    }

    @Override
    public final void onVCardsLoaded(List list) {
        ExternalIntentReceiverActivity externalIntentReceiverActivity = this.activity;
        ArrayList arrayList = this.items;
        MimeType mimeType = this.resultHandler;
        URI uri = this.uri;
        String[] strArr = ExternalIntentReceiverActivity.PLACEHOLDER_NAMES;
        Iterator it = list.iterator();
        // true when some card has neither a telephone number nor an e-mail
        boolean hasCardWithoutContactInfo;
        // Stops at the first card lacking both properties; an empty list, or one where every card
        // has at least one, leaves the flag false. Example: a phone-only card and an e-mail-only
        // card give false, and adding a card with neither gives true.
        while (true) {
            if (!it.hasNext()) {
                hasCardWithoutContactInfo = false;
                break;
            }
            VCard vCard = (VCard) it.next();
            if (((ArrayList) VCardUtils.getPropertiesByName(vCard, VCardProperty.VCARD_TELEPHONE)).isEmpty()) {
                if (((ArrayList) VCardUtils.getPropertiesByName(vCard, VCardProperty.VCARD_EMAIL)).isEmpty()) {
                    hasCardWithoutContactInfo = true;
                    break;
                }
            }
        }
        // runOnUiThread posts the runnable, or runs it at once when already on the UI thread; the
        // whole list is passed, not just the failing card.
        externalIntentReceiverActivity.runOnUiThread(new VCardResultRunnable(externalIntentReceiverActivity, hasCardWithoutContactInfo, list, arrayList, mimeType, uri));
    }
}
