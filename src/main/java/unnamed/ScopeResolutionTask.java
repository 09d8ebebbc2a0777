/*
 * Worker-thread task that works out the scope set for the client's binder and then asks each
 * pending listener to connect with it. The set is the required scopes plus those of every optional
 * API whose client key is not yet among the connected clients; without client settings it is
 * empty. The set is stored on the binder first, and the listeners read it back from there.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Collects the scopes of the client and hands them to every pending listener.
 */
public final class ScopeResolutionTask extends BaseConnectionTask {

    public final ApiClient2 owner;
    public final ArrayList<ApiHandle.GoogleApiListener> callbacks;

    public ScopeResolutionTask(ApiClient2 client,
                               ArrayList<ApiHandle.GoogleApiListener> callbacks) {
        super(client, null);
        this.owner = client;
        this.callbacks = callbacks;
    }

    @Override
    @WorkerThread
    public final void execute() {
        // Same object as owner.stateHolder.apiClient, which the listener loop reads below.
        ApiClientHandle binder = owner.stateHolder.apiClient;
        Set scopes;
        if (owner.clientSettings == null) {
            scopes = Collections.emptySet();
        } else {
            scopes = new HashSet<>(owner.clientSettings.requiredScopes);
            Map apisMap = owner.clientSettings.optionalApis;
            for (ApiHandle api : (Set<ApiHandle>) apisMap.keySet()) {
                // Connected optional APIs add nothing: required {a}, connected X with {b} and
                // unconnected Y with {c} give {a, c}.
                if (!owner.stateHolder.connectedClients.containsKey(api.getClientKey())) {
                    scopes.addAll(Objects.requireNonNull((ClientSettings.ApiSettings) apisMap.get(api)).scopes);
                }
            }
        }
        // Stored before the loop because each listener receives scopes read back from
        // stateHolder.apiClient.
        binder.scopes = scopes;
        ArrayList<ApiHandle.GoogleApiListener> callbacks = this.callbacks;
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            // Listeners are called in list order, each with the same account accessor and scope
            // set.
            callbacks.get(i).connectWithScopes(owner.accountAccessor,
                owner.stateHolder.apiClient.scopes);
        }
    }
}
