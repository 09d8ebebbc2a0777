/*
 * Lazily creates one process-wide SharedSketchAndMapController. The first getInstance call
 * initializes the item-factory module with the shared instance holder, then builds a
 * SharedSketchAndMapManagerImpl. Double-checked locking on the class, with a volatile field, keeps
 * concurrent first calls from creating two instances.
 */
package sg.caltevia.tpg4gvoice.calls.sharedsketchandmap;

import androidx.annotation.NonNull;

import unnamed.ItemFactory;
import unnamed.KeepApi;
import unnamed.SharedSketchAndMapController;
import unnamed.SharedSketchAndMapManagerImpl;
import unnamed.SharedInstanceHolder;

@KeepApi
public class SharedSketchAndMapManager {

    @KeepApi
    @NonNull
    public static SharedSketchAndMapController getInstance() {
        if (instance == null) {
            synchronized (SharedSketchAndMapManager.class) {
                if (instance == null) {
                    ItemFactory.initModule(SharedInstanceHolder.INSTANCE);
                    instance = new SharedSketchAndMapManagerImpl();
                }
            }
        }
        return instance;
    }

    public static volatile SharedSketchAndMapController instance;
}
