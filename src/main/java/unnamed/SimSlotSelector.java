package unnamed;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.List;

import sg.caltevia.tpg4gvoice.R;

/**
 * Settings action bound to one sim slot, showing its MSISDN and opening the dialog to set it
 */
public class SimSlotSelector extends ActionHost.ActionBase implements CheckableAction {
    // Slot index related to this available sim entry
    public final int slotIndex;
    // Sim Card associated to this slot index
    public SIMSlotInfo simSlotInfo;

    /**
     * position is the index into the sorted list of ready SIM slots, not a hardware slot id.
     */
    public SimSlotSelector(@IntRange(from = 0, to = 1) int position) {
        slotIndex = position;
    }

    @Override
    public boolean isAvailable() {
        // Fetch the ready sim cards
        List<SIMSlotInfo> simCards = SimCardUtils.getReadySimSlots();

        // Ensure that sim cards list is always ordered by the same rules
        CollectionUtils2.sortList(simCards, new SimSlotComparator());
        // Refreshes simSlotInfo, which onPress and both getSummary methods read; e.g. one ready
        // card and slotIndex 1 gives null.
        simSlotInfo = simCards.size() > slotIndex ? simCards.get(slotIndex) : null;
        // The result is false whatever slot is found.
        return false;
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost host) {
        // If the sim slot info is null it means that no data related to the slot was found so we don't have anything to show in the dialog
        if (simSlotInfo == null) {
            return;
        }

        SimCardUtils.showSetMsisdnDialog(simSlotInfo, true, value -> {});
    }

    @Override
    public CharSequence getSummary(@NonNull BaseSetting setting) {
        if (simSlotInfo != null) {
            String msisdn = SimCardUtils.resolveMsisdn(simSlotInfo);
            if (!TextUtils.isEmpty(msisdn)) {
                return msisdn;
            }
            // When no MSISDN resolves, a fixed string resource is shown instead.
            return COMLibApp.getContext().getString(R.string.settings_sim_slot_name_pattern);
        } else {
            return super.getSummary(setting);
        }
    }

    @Override
    public CharSequence getDetailText(@NonNull Fragment fragment, @NonNull BaseSetting setting) {
        if (simSlotInfo != null) {
            // The slot id is shifted by one for display, e.g. slot id 0 shows as 1.
            int slot = simSlotInfo.getSlotId() + 1;
            return COMLibApp.getContext().getString(R.string.settings_sim_slot_number, slot);
        } else {
            return super.getDetailText(fragment, setting);
        }
    }
}
