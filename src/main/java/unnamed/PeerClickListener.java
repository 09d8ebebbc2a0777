package unnamed;

import android.view.View;

import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

/**
 * Opens one shared item of an enriched call in the media exchange preview. It passes the peer and
 * ID from the module data together with the history type and preview type the entry was given
 * (groupIndex and itemIndex).
 */
public final class PeerClickListener implements View.OnClickListener {
    public final CallDetailEnrichCallEntry owner;
    public final EnrichedCallingSharedModuleData moduleData;
    public final int groupIndex;
    public final int itemIndex;

    @Override
    final public void onClick(View v) {
        CallDetailEntry entry = this.owner;
        EnrichedCallingModuleData data = this.moduleData;
        // The owner supplies the host that the content is opened from.
        MediaExchangeUtils.openMediaExchangePreview(entry.callback, data.getPeer(), data.getId(), this.groupIndex, this.itemIndex);
    }

    public PeerClickListener(CallDetailEnrichCallEntry enrichedCallingAdapter, EnrichedCallingSharedModuleData preview, int groupIndex, int itemIndex) {
        this.owner = enrichedCallingAdapter;
        this.moduleData = preview;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
    }
}
