/*
 * Runnable that performs one of three deferred actions on the object it was built with. The
 * constructor picks the action: 0 for an ApiClient2, 1 for a MeasurementConnection, 2 for a
 * RequestQueue. run() then casts target back to the matching type.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.Objects;

/**
 * Runs one of several deferred tasks, chosen by the constructor that was used.
 */
public final class ServiceTask implements Runnable {

    public final int taskType;
    public final Object target;

    public ServiceTask(ApiClient2 client) {
        this.taskType = 0;
        this.target = client;
    }

    public ServiceTask(MeasurementConnection connection) {
        this.taskType = 1;
        this.target = connection;
    }

    public ServiceTask(RequestQueue queue) {
        this.taskType = 2;
        this.target = queue;
    }

    /**
     * Runs task based on type.
     */
    @Override
    public final void run() {
        // taskType is fixed at construction, so each case's cast matches the object stored by that
        // constructor. Any other value does nothing.
        switch (taskType) {
            case 0: {
                ApiClient2 client = (ApiClient2) target;
                AvailabilityHelper availability = client.availability;
                Context context = client.context;
                Objects.requireNonNull(availability);
                // The availability notification is cancelled only once
                if (!AvailabilityNotifications.canceled.getAndSet(true)) {
                    try {
                        // "notification" is the value of Context.NOTIFICATION_SERVICE.
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                        if (notificationManager != null) {
                            notificationManager.cancel(10436);
                        }
                    } catch (SecurityException ignored) {
                    }
                }
                return;
            }
            case 1: {
                MeasurementConnection connection = (MeasurementConnection) target;
                final MeasurementServiceClient serviceClient = connection.connectionService;
                final Context context = connection.connectionService.getContext();
                connection.connectionService.verifyState();
                ComponentName componentName = new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService");
                // The disconnect callback is delivered with a ComponentName that names the
                // measurement service.
                MeasurementServiceClient.onServiceDisconnected(serviceClient, componentName);
                return;
            }
            case 2: {
                RequestQueue queue = (RequestQueue) target;
                // Holding the queue's lock makes the state check and the state change a single
                // step with respect to other code that synchronizes on the queue.
                synchronized (queue) {
                    // Only a queue still in state 1 is moved on with the timeout message; other
                    // states are left untouched.
                    if (queue.state == 1) {
                        queue.setState(1, "Timed out while binding");
                    }
                }
                return;
            }
        }
    }
}
