package unnamed;

import android.view.OrientationEventListener;
import android.view.WindowManager;
import com.journeyapps.barcodescanner.RotationCallback;

/**
 * This class is responsible for deal with orientation changes
 */
public class OrientationTracker {
    /**
     * A plain holder with public, mutable fields that are set and read by outside code.
     */
    public int rotation;
    public WindowManager windowManager;
    public OrientationEventListener orientationListener;
    public RotationCallback callback;
}
