package unnamed;

import android.os.IInterface;

/**
 * Remote location listener that LocationListenerProxy speaks to; no calls are made on it here.
 */
public interface LocationListenerBinder extends IInterface {
}
