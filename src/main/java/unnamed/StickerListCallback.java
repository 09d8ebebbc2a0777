/*
 * Turns a loaded list of network ratings into rows for the networks fragment and posts them to the
 * UI thread. Entries with an unknown SSID are dropped. An empty result, whether there are no
 * ratings or all of them are filtered out, becomes a single placeholder row. The fragment's
 * observer is cleared afterwards.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class StickerListCallback implements ValueReadyListener {

    public final VoWifiNetworksFragment view;

    @Override
    public final void onValueReady(Object object) {

        VoWifiNetworksFragment fragment = view;
        List<NetworkRating> ratings = (List) object;
        Objects.requireNonNull(fragment);
        ArrayList<SubscriptionRecord> records = new ArrayList<>();

        if (CollectionUtils2.isEmptyCollection(ratings)) {
            records.add(fragment.createEmptyNetwork());
        } else {
            for (NetworkRating next : ratings) {
                // A blank address is replaced with text from a string resource.
                String address = TextUtils.isEmpty(next.address) ? fragment.getString(2131888146) : next.address;
                String ssid = next.getSsid();
                // A null id becomes 0.
                SubscriptionRecord e = new SubscriptionRecord(next.id == null ? 0 : next.id, 1, ssid, next.whitelisted, address, next.getRating(), next.getLatitude(), next.getLongitude());
                if (!DeviceUtils.isUnknownSsid(ssid)) {
                    records.add(e);
                }
            }
            if (CollectionUtils2.isEmptyCollection(records)) {
                records.add(fragment.createEmptyNetwork());
            }
        }
        fragment.runOnUiThread(new NetworksLoadedTask(fragment, records));
        fragment.observer = null;
    }

    public StickerListCallback(VoWifiNetworksFragment view) {
        this.view = view;
    }
}
