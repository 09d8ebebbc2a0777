/*
 * Wraps a LocationServiceClient and returns its service cast to ChatbotService, passing on
 * DeadObjectException from the client.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.IInterface;

public final class ServiceProxy2 {

    public final LocationServiceClient binder;

    public ServiceProxy2(LocationServiceClient serviceBinder) {
        binder = serviceBinder;
    }

    public final IInterface getService() throws DeadObjectException {
        return (ChatbotService) binder.getService();
    }

}
