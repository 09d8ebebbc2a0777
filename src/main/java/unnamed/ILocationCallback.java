package unnamed;

import android.os.IInterface;

/**
 * Remote location callback that LocationCallbackProxy speaks to; no calls are made on it here.
 */
public interface ILocationCallback extends IInterface {
}
