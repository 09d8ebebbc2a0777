package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Hands the loaded Wi-Fi calling networks to the list of the networks screen on the UI thread.
 * The rows are updated through a diff against the list shown so far.
 */
public final class NetworksLoadedTask implements Runnable {

    public final VoWifiNetworksFragment fragment;
    public final List<SubscriptionRecord> records;

    public NetworksLoadedTask(@NonNull VoWifiNetworksFragment fragment, @NonNull List<SubscriptionRecord> records) {
        this.fragment = fragment;
        this.records = records;
    }

    @Override
    public void run() {
        // A screen that went away (or has no list yet) while the networks loaded is left alone.
        if (!CompatUtils.isFragmentAlive(fragment) || fragment.adapter == null) {
            return;
        }
        VoWifiListSettingsAdapter adapter = fragment.adapter;
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ChatListDiffCallback(fragment, adapter.items, records));
        adapter.items = records;
        diff.dispatchUpdatesTo(adapter);
    }
}
