package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * Photo load task: the sizes requested for each contact id, and the callbacks told once the photos
 * are loaded.
 */
public abstract class PhotoTaskBase extends LongSetCallbackRunnable {

    public final Map<Long, Set<ImageSize>> requests;

    public PhotoTaskBase(LongSetCallback callback, Map<Long, Set<ImageSize>> requests) {
        super(callback);
        this.requests = requests;
    }
}
