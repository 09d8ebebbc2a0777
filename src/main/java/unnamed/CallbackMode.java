/*
 * Fixed-mode action whose availability depends only on its mode number; it also serves as a
 * location callback and a shared-sketch-actions callback that ignores everything it receives.
 */
package unnamed;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.EnrichedCallingAPI;

import java.util.List;

public final class CallbackMode implements EnrichedCallingAPI.SendSharedSketchActionsCallback, ConversationAPI.LocationCallback, CheckableAction {

    public static final CallbackMode DEFAULT = new CallbackMode(0);
    public static final CallbackMode ALTERNATE = new CallbackMode(1);
    public static final CallbackMode DISABLED = new CallbackMode(2);
    public static final CallbackMode CONDITIONAL = new CallbackMode(3);
    public static final CallbackMode EXTRA = new CallbackMode(4);

    public final int mode;

    public CallbackMode(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isAvailable() {
        int mode = this.mode;
        // Mode 2 is never available, mode 3 defers to CallSettings.isEnabled(), and every other
        // value, including ones outside 0 to 4 such as 7, counts as available.
        if (mode != 2) {
            if (mode == 3) {
                return CallSettings.isEnabled();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onLocation(Location location) {
    }

    @Override
    public void onSharedSketchActionsStored(List list) {
    }
}
