/*
 * Fetches conditional properties from the owner's remote service and hands the list to a waiting
 * thread. A shared AtomicReference serves as both the result slot and the monitor. An empty
 * package name selects the general query with the callback, and any other name selects the
 * per-package query. If remoteService is null or the call throws RemoteException, an empty list is
 * stored instead.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ConditionalPropertiesFetchTask implements Runnable {

    public final AtomicReference resultHolder;

    public final String packageName;

    public final String origin;

    public final String filter;

    public final ParcelableRecord callback;

    public final ConnectionService owner;

    public ConditionalPropertiesFetchTask(ConnectionService connectionService, AtomicReference atomicReference, String str, String str2, String str3, ParcelableRecord parcelableRecord) {
        this.owner = connectionService;
        this.resultHolder = atomicReference;
        this.packageName = str;
        this.origin = str2;
        this.filter = str3;
        this.callback = parcelableRecord;
    }

    @Override
    public final void run() {
        // The result is stored under the holder's monitor, and notify sits in finally. A waiter is
        // therefore woken on every path, including the early return when remoteService is null.
        synchronized (this.resultHolder) {
            try {
                ConnectionService service = this.owner;
                IStickerService remote = service.remoteService;
                if (remote == null) {
                    service.getLogger().error.log("Failed to get conditional properties", MeasurementLogger.wrapId(this.packageName), this.origin, this.filter);
                    this.resultHolder.set(Collections.emptyList());
                    return;
                }
                if (TextUtils.isEmpty(this.packageName)) {
                    this.resultHolder.set(remote.getConditionalProperties(this.origin, this.filter, this.callback));
                } else {
                    this.resultHolder.set(remote.getConditionalPropertiesForPackage(this.packageName, this.origin, this.filter));
                }
                // afterRemoteCall runs only after a successful remote call, not on either fallback
                // path.
                this.owner.afterRemoteCall();
            } catch (RemoteException e) {
                this.owner.getLogger().error.log("Failed to get conditional properties", MeasurementLogger.wrapId(this.packageName), this.origin, e);
                this.resultHolder.set(Collections.emptyList());
            } finally {
                this.resultHolder.notify();
            }
        }
    }
}
