/*
 * Checks, on a worker thread, whether each API client in the callback map is available, then
 * reports one failure or connects the clients. Listeners that skip the availability check or whose
 * callbacks are auto-managed form an optional group; the rest are mandatory. Any failure result
 * goes to the client implementation's handler as message 1, so notifications run on the handler's
 * thread rather than here.
 */
package unnamed;

import android.os.Message;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.ArrayList;
import java.util.Map;

public final class ConnectionTask extends BaseConnectionTask {
    public final ApiClient2 apiClient;
    public final Map<ApiHandle.GoogleApiListener, ClientConnectionCallbacks> clientCallbacks;

    public ConnectionTask(ApiClient2 apiClient2, Map map) {
        super(apiClient2, null);
        this.apiClient = apiClient2;
        this.clientCallbacks = map;
    }

    @Override
    @WorkerThread
    @MemberAnnotation2
    public final void execute() {
        int resolveId;
        ResourceIdResolver resourceIdResolver = new ResourceIdResolver(this.apiClient.availability);
        ArrayList<ApiHandle.GoogleApiListener> arrayList = new ArrayList<>();
        ArrayList<ApiHandle.GoogleApiListener> arrayList2 = new ArrayList<>();
        for (ApiHandle.GoogleApiListener googleApiListener : this.clientCallbacks.keySet()) {
            // Optional group: no availability check needed, or callbacks marked autoManage.
            if (!googleApiListener.requiresAvailabilityCheck() || this.clientCallbacks.get(googleApiListener).autoManage) {
                arrayList2.add(googleApiListener);
            } else {
                arrayList.add(googleApiListener);
            }
        }
        // Starts at -1 so an empty map, or an empty optional group with no mandatory one, ends up
        // on the failure path with code -1.
        resolveId = -1;
        if (arrayList.isEmpty()) {
            // one available client is enough when none of them is mandatory
            for (ApiHandle.GoogleApiListener googleApiListener2 : arrayList2) {
                resolveId = resourceIdResolver.resolveId(this.apiClient.context, googleApiListener2);
                if (resolveId == 0) {
                    break;
                }
            }
        } else {
            // Every mandatory client must resolve to 0; the first nonzero code stops the loop and
            // becomes the failure code.
            for (ApiHandle.GoogleApiListener googleApiListener3 : arrayList) {
                resolveId = resourceIdResolver.resolveId(this.apiClient.context, googleApiListener3);
                if (resolveId != 0) {
                    break;
                }
            }
        }
        // Any nonzero code builds one ConnectionResult with it and posts it for notification; no
        // client is connected.
        if (resolveId != 0) {
            ConnectionResult connectionResult = new ConnectionResult(resolveId, null);
            ApiClient2 apiClient2 = this.apiClient;
            GoogleApiClientImpl googleApiClientImpl = apiClient2.clientImpl;
            ConnectionResultNotifier connectionResultNotifier = new ConnectionResultNotifier(this, apiClient2, connectionResult);
            Message message = googleApiClientImpl.handler.obtainMessage(1, connectionResultNotifier);
            googleApiClientImpl.handler.sendMessage(message);
            return;
        }
        // The connection listener is told before any single client starts connecting, and only
        // when notifyOnConnect is set and a listener exists.
        if (this.apiClient.notifyOnConnect) {
            GoogleApiConnectionListener connectionListener = this.apiClient.connectionListener;
            if (connectionListener != null) {
                connectionListener.onConnected();
            }
        }
        for (ApiHandle.GoogleApiListener googleApiListener4 : this.clientCallbacks.keySet()) {
            BaseGmsClient.ConnectionProgressReportCallbacks callbacks = this.clientCallbacks.get(googleApiListener4);
            // Each client is checked again. For example, mandatory A resolving to 0 and
            // auto-managed B resolving to 2 pass the first phase, since only A was checked; here A
            // connects and B gets a failure handler posted.
            if (!googleApiListener4.requiresAvailabilityCheck() || resourceIdResolver.resolveId(this.apiClient.context, googleApiListener4) == 0) {
                googleApiListener4.connect(callbacks);
            } else {
                GoogleApiClientImpl googleApiClientImpl = this.apiClient.clientImpl;
                ConnectionFailureHandler connectionFailureHandler = new ConnectionFailureHandler(this.apiClient, callbacks);
                Message message = googleApiClientImpl.handler.obtainMessage(1, connectionFailureHandler);
                googleApiClientImpl.handler.sendMessage(message);
            }
        }
    }
}
