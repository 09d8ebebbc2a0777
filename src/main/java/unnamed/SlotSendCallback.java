package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import sg.caltevia.tpg4gvoice.calls.postcall.PostCallFragment;

/**
 * The post-call note sent as SMS: once a SIM slot is chosen, the note's text goes to the recipient
 * on that slot, and the activity closes (the text counterpart of {@link SlotSelectCallback}).
 */
public class SlotSendCallback extends SimCardUtils.SimSlotCallbackAdapter {

    public final PostCallFragment fragment;
    public final URI uri;

    public SlotSendCallback(PostCallFragment fragment, URI uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void onSlotSelected(SIMSlotInfo slotInfo) {
        final URI withSlotSelection = URI.Builder.setSlotParameter(uri, slotInfo.getSlotId());
        SharedInstanceHolder2.getInstance().sendTextMessage(withSlotSelection, fragment.noteInput.getText());
        fragment.getActivity().finish();
    }
}
