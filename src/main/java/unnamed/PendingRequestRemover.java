/*
 * Has two roles that share the fields primary and secondary. Built from PendingRequests and a key,
 * it serves as a continuation that removes that key from the pending map and passes the task on.
 * Built from a binder, it sets exactly one field: a Messenger for the platform descriptor or a
 * compat wrapper for the compat descriptor.
 */
package unnamed;

import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

public final class PendingRequestRemover implements Continuation2 {
    public final Object primary;
    public final Object secondary;

    public PendingRequestRemover(PendingRequests requests, Pair key) {
        this.primary = requests;
        this.secondary = key;
    }

    @Override
    public Object then(Task task) {
        PendingRequests requests = (PendingRequests) primary;
        Pair key = (Pair) secondary;
        // The removal holds the lock on the PendingRequests object, so other code touching pending
        // must lock the same object.
        synchronized (requests) {
            requests.pending.remove(key);
            // The task is returned unchanged, so later continuations see the original result.
            return task;
        }
    }

    // Wraps the binder either as a platform Messenger or as a compat messenger, by its interface descriptor.
    public PendingRequestRemover(IBinder binder) throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        if ("android.os.IMessenger".equals(descriptor)) {
            primary = new Messenger(binder);
            secondary = null;
        } else {
            // Any other descriptor, including null, is logged and rejected with RemoteException,
            // and no field is left set.
            if (!"com.google.android.gms.iid.IMessengerCompat".equals(descriptor)) {
                Log.w("MessengerIpcClient",
                        "Invalid interface descriptor: ".concat(String.valueOf(descriptor)));
                throw new RemoteException();
            }
            secondary = new com.google.firebase.iid.b(binder);
            primary = null;
        }
    }
}
