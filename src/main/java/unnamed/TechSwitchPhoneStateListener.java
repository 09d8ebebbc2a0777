/*
 * Logs every telephony service state change and passes it on to the controller's
 * evaluateTechSwitch, so technology switching is re-evaluated each time network service changes.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

public class TechSwitchPhoneStateListener extends PhoneStateListener {
    public final TechSwitchControllerD controller;

    public TechSwitchPhoneStateListener(TechSwitchControllerD controller) {
        this.controller = controller;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        UiLog.debug("BroadcastTechSwitchController", "getPhoneStateListener.onServiceStateChanged", "serviceState=" + serviceState);
        this.controller.evaluateTechSwitch();
    }
}
