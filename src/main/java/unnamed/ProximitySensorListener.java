package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * This class is responsible for passing the sensor events to the rest of the application.
 */
public final class ProximitySensorListener implements SensorEventListener {

    /**
     * The application's context.
     */
    public Context context;

    /**
     * The listener to be notified of sensor changes.
     */
    public ProximityCallback listener;

    /**
     * The handler to be invoked upon reading the sensors.
     */
    public ProximityListener proximityHandler;

    /**
     * The Android handler used to update listeners.
     */
    public Handler handler;


    /**
     * onSensorChanged reports near at readings of 45 or less and far at 450 or more. Readings in
     * between post nothing, so the last state holds, and with no listener nothing is posted.
     */
    public ProximitySensorListener(Context context, ProximityCallback listener,
                                   ProximityListener proximityHandler) {
        this.context = context;
        this.listener = listener;
        this.proximityHandler = proximityHandler;

        // The no-argument Handler binds to the looper of the constructing thread. Construct on a
        // thread that has a Looper, since the flag tasks run on that thread.
        this.handler = new Handler();
    }

    /**
     * @see SensorEventListener#onSensorChanged(SensorEvent)
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onSensorChanged(SensorEvent event) {
        // The maximum reading for the object to be considered close
        final float PROXIMITY_THRESHOLD = 45.0f;

        // The reading of the sensor received.
        float proximity = event.values[0];

        // If there is a listener...
        if(listener != null) {
            // If the proximity reading the sensor gives is close to my ear...
            if(proximity <= PROXIMITY_THRESHOLD) {
                // Report the sensor is close
                handler.post(new FlagDispatchTask(this, true));
            } else
                // If the reading the sensor gives is far from my ear...
                if(proximity >= PROXIMITY_THRESHOLD * 10) {
                    // Report the sensor is far
                    handler.post(new FlagDispatchTask(this, false));
                }
        }
    }

    /**
     * @see SensorEventListener#onAccuracyChanged(Sensor, int)
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
