/*
 * Continues a share-with flow once VCards have loaded, using the activity, chat type, recipients
 * and VCard paths captured at construction. An external share of exactly one VCard shows that
 * card's info sheet and hides the forward loading indicator; every other case composes messages
 * from all the resource paths.
 */
package unnamed;

import com.dortatra.wcl.vcard.VCard;

import java.util.List;

import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

/**
 * Callback used for the import of VCards.
 *
 */
public final class ShareWithVCardCallback implements VCardListener {

    public final ShareWithActionActivity activity;

    public final int chatType;

    public final List recipients;

    public final List vCardPaths;

    public ShareWithVCardCallback(ShareWithActionActivity activity,
                                  int chatType,
                                  List recipients,
                                  List vCardPaths) {
        this.activity = activity;
        this.chatType = chatType;
        this.recipients = recipients;
        this.vCardPaths = vCardPaths;
    }

    /**
     * Called when all VCards have been loaded.
     *
     * @param vCards The loaded VCards list.
     */
    @Override
    public final void onVCardsLoaded(List vCards) {

        if (!activity.internalShare && vCards.size() == 1) {

            VCard vCard = (VCard) vCards.get(0);
            // Assumes the first path is a SimpleResourceObject and belongs to the first loaded
            // VCard.
            String vCardFilePath = ((SimpleResourceObject) this.vCardPaths.get(0)).mResource;

            UiLog.debug(activity.tag, "handleSingleVCardOperation", "chatType=" + this.chatType + " recipients=" + this.recipients + " vCard=" + vCard + " vCardFilePath=" + vCardFilePath);

            activity.showVCardInfoSheet(VCardConverter.convert(vCard), this.chatType, this.recipients, vCardFilePath);

            activity.hideForwardLoading();

            return;
        }
        // Reached for internal shares and for zero or several VCards.
        activity.composeFromResources(this.chatType, this.recipients, this.vCardPaths);
    }
}
