/*
 * Holds gesture state for a PointTest owner. The constructor sets only the owner, so both
 * detectors and the touch listener stay null until they are assigned.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;

public class GestureHandler {

    public PointTest owner;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public TouchListenerHolder touchListener;

    public GestureHandler(@NonNull PointTest drawerService) {
        this.owner = drawerService;
    }


}
