/*
 * Base for controllers that follow master switch changes. Construction registers the instance in
 * the shared ControlManagerImpl callback list, and the default callback only logs the new state
 * under the tag the subclass passes in.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.api.COMLib;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public abstract class BaseMultiClientsController implements MultiClientsController, COMLib.MasterSwitchChangedCallback {
    public final String tag;

    @Override
    public void onMasterSwitchChanged(boolean z) {
        UiLog.debug(this.tag, "onMasterSwitchChanged", "Enabled=" + z);
    }

    public BaseMultiClientsController(@NonNull String str) {
        this.tag = str;
        UiLog.debug(str, "BaseMultiClientsController", "");
        // The cast throws ClassCastException unless ControlManager.getInstance() returns a
        // ControlManagerImpl.
        ControlManagerImpl controlManagerImpl = (ControlManagerImpl) ControlManager.getInstance();
        // The contains check keeps an instance that is already registered from being added a
        // second time.
        if (controlManagerImpl.masterSwitchCallbacks.contains(this)) {
            return;
        }
        controlManagerImpl.masterSwitchCallbacks.add(this);
    }
}
