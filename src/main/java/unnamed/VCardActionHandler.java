/*
 * Handles loaded vCards for a fragment. It takes only the first card and collects that card's
 * non-empty decoded telephone and email values. When it finds at least one, both lists go to the
 * fragment's UI thread through TaskRunnable3; otherwise it only logs.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The vcard listener to handle the used vcard.
 */
public final class VCardActionHandler implements VCardListener {
    public final BaseFragment listener;

    public VCardActionHandler(final BaseFragment listener) {
        this.listener = listener;
    }

    @Override
    public void onVCardsLoaded(final List vCards) {
        BaseFragment fragment = listener;
        // An empty list yields null and a warning; any card after the first is ignored.
        VCard vcard = vCards.isEmpty() ? null : (VCard) vCards.get(0);

        if (vcard == null) {
            UiLog.warn("VCardUtils", "handleVCardActionSecondary.loadVCards", "the vcard is unavailable");
        } else {
            // Get all supported data
            final List<String> phones = new ArrayList<>();

            for (VCardProperty property : VCardUtils.getPropertiesByName(vcard, VCardProperty.VCARD_TELEPHONE)) {
                String phone = VCardUtils.getDecodedValue(property);

                // Properties that decode to null or empty text are skipped, so the lists hold only
                // usable values.
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }

                phones.add(phone);
            }

            final List<String> emails = new ArrayList<>();

            for (VCardProperty property : VCardUtils.getPropertiesByName(vcard, VCardProperty.VCARD_EMAIL)) {
                String email = VCardUtils.getDecodedValue(property);

                if (TextUtils.isEmpty(email)) {
                    continue;
                }

                emails.add(email);
            }

            // One list may still be empty when posted; only a card with neither phones nor emails
            // is dropped.
            if (phones.isEmpty() && emails.isEmpty()) {
                UiLog.debug("VCardUtils", "handleVCardActionSecondary.loadVCards", "the vcard is empty");
            } else {
                fragment.runOnUiThread(new TaskRunnable3(fragment, phones, emails));
            }
        }
    }
}
