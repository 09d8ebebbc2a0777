/*
 * Lazily creates one shared DeviceSupportCallback backed by DeviceSupportManagerImpl, using
 * double-checked locking on the class so concurrent first calls build only one instance; the
 * volatile field publishes it.
 */
package sg.caltevia.tpg4gvoice.device;

import unnamed.DeviceSupportManagerImpl;
import androidx.annotation.Keep;
import unnamed.DeviceSupportCallback;

@Keep
public class DeviceSupportManager
{

    public static volatile DeviceSupportCallback _instance = null;

    @Keep
    public static DeviceSupportCallback getInstance()
    {
        if(_instance == null)
        {
            synchronized(DeviceSupportManager.class)
            {
                if(_instance == null)
                    _instance = new DeviceSupportManagerImpl();
            }
        }
        return _instance;
    }
}
