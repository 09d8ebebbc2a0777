// Part of the Robolectric host (tests and the start), not of the app: ParcelFileDescriptor.detachFd, which Robolectric's own shadow leaves to libcore (it fails on the JVM).
package stubs.host;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

/**
 * Robolectric's ParcelFileDescriptor with detachFd: the descriptor's number is handed over, as on
 * a phone. The file stays open with this object (a phone's would no longer close it); the
 * descriptor's new owner (the engine stand-in) only reads it while it is in use.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowDetachableParcelFileDescriptor extends ShadowParcelFileDescriptor {

    @Implementation
    protected int detachFd() {
        return getFd();
    }
}
