/*
 * Once a SIM slot is selected, adds that slot's id to the stored URI, sends the fragment's
 * recording as a voice note to the result through the shared manager, and then finishes the
 * fragment's activity.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import sg.caltevia.tpg4gvoice.calls.postcall.PostCallFragment;

public class SlotSelectCallback extends SimCardUtils.SimSlotCallbackAdapter {

    public final PostCallFragment fragment;
    public final URI uri;

    public SlotSelectCallback(PostCallFragment fragment, URI uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void onSlotSelected(SIMSlotInfo slotInfo) {
        final URI withSlotSelection = URI.Builder.setSlotParameter(uri, slotInfo.getSlotId());
        ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).sendVoiceNote(withSlotSelection, fragment.recordingPath);
        fragment.getActivity().finish();
    }
}
