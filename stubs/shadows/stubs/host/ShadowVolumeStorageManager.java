// Part of the Robolectric host (tests and the start), not of the app: the phone's storage volumes behind StorageManager's
// getUuidForPath and getAllocatableBytes, which Robolectric 4.18.1 lacks (its IStorageManager has no volumes).
package stubs.host;

import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Robolectric's StorageManager with the one internal volume a phone has: every app path lies on it
 * (UUID_DEFAULT), and the bytes it can allocate are the usable space of the app's data directory.
 */
@Implements(StorageManager.class)
public class ShadowVolumeStorageManager extends ShadowStorageManager {

    @Implementation
    protected UUID getUuidForPath(File path) throws IOException {
        return StorageManager.UUID_DEFAULT;
    }

    @Implementation
    protected long getAllocatableBytes(UUID storageUuid) throws IOException {
        if (!StorageManager.UUID_DEFAULT.equals(storageUuid)) {
            throw new IOException("No volume " + storageUuid);
        }
        return RuntimeEnvironment.getApplication().getDataDir().getUsableSpace();
    }
}
