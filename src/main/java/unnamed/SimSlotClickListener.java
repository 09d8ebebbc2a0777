/*
 * Click handler for a SIM choice in SimSlotPickerDialog. Index 0 selects the first SIMSlotInfo and
 * any other index selects the second. Its slot id goes into the SIM_SLOT intent extra, the result
 * is delivered to the dialog, and the dialog closes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.List;

/**
 * Listener used to handle click events on the SIM slot choices available from {@link SimSlotPickerDialog}.
 */
public final class SimSlotClickListener implements ViewClickListener {

    public final int index;
    public final SimSlotPickerDialog dialog;
    public final List simInfos;

    @Override
    public final void onClick(View v) {
        // For example, index 1 and index 5 both read simInfos.get(1), so a non-zero index needs a
        // list of at least two entries.
        switch (this.index) {
            case 0: {
                int slotId = ((SIMSlotInfo) this.simInfos.get(0)).getSlotId();
                Intent intent = new Intent();
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.SIM_SLOT", slotId);
                // -1 is the value of Activity.RESULT_OK.
                this.dialog.deliverResult(-1, intent);
                this.dialog.close();
                return;
            }
            default: {
                int slotId = ((SIMSlotInfo) this.simInfos.get(1)).getSlotId();
                Intent intent = new Intent();
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.SIM_SLOT", slotId);
                this.dialog.deliverResult(-1, intent);
                this.dialog.close();
                return;
            }
        }
    }

    public SimSlotClickListener(SimSlotPickerDialog dialog,
                                List simInfos, int index) {
        super();
        this.index = index;
        this.dialog = dialog;
        this.simInfos = simInfos;
    }

}
