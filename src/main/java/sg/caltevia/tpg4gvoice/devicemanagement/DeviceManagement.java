/*
 * Lazily builds one shared DeviceManagementApi with double-checked locking on the class; the
 * volatile field lets threads that skip the lock see the built instance.
 */
package sg.caltevia.tpg4gvoice.devicemanagement;

import unnamed.DeviceManagementApi;
import unnamed.DeviceManagementImpl;
import unnamed.DeviceManagementModule;
import unnamed.ItemFactory;
import androidx.annotation.Keep;

@Keep
public class DeviceManagement
{

    public static volatile DeviceManagementApi _instance;

    @Keep
    public static DeviceManagementApi getInstance()
    {
        if(_instance == null)
        {
            synchronized(DeviceManagement.class)
            {
                if(_instance == null)
                {
                    // The module is registered with ItemFactory before the implementation is
                    // constructed, once, inside the lock on first creation.
                    ItemFactory.initModule(DeviceManagementModule.module);
                    _instance = new DeviceManagementImpl();
                }
            }
        }
        return _instance;
    }
}
