package unnamed;

import java.util.Objects;

/**
 * Runnable that finishes a service connection for a CameraOwner. Mode 0 logs to the service log
 * and any other mode logs to the remote service log. Otherwise the two paths are identical. Under
 * the owner's lock, run clears the connecting flag. If the owner's TokenStore is not yet
 * connected, it stores the service, signals the connection and flushes pending work.
 */
public final class ServiceConnectedTask implements Runnable {
    public final int mode;
    public final CameraOwner owner;
    public final IStickerService service;

    public ServiceConnectedTask(CameraOwner owner, IStickerService service, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.owner = owner;
            this.service = service;
            return;
        }
        this.owner = owner;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Locking on the owner serializes this with other code that locks the same owner
                // and changes connecting or the store's connection state.
                synchronized (this.owner) {
                    this.owner.connecting = false;
                    // If the store is already connected, the new service is ignored; only the
                    // connecting flag is cleared.
                    if (!this.owner.store.isConnected()) {
                        this.owner.store.getLogger().serviceLog.log("Connected to service");
                        TokenStore store = this.owner.store;
                        IStickerService service = this.service;
                        store.checkThread();
                        // A null service throws NullPointerException here, after connecting has
                        // been cleared but before the store is changed.
                        Objects.requireNonNull(service, "null reference");
                        // The service is assigned before onConnected and flushPending so that both
                        // can use it.
                        store.service = service;
                        store.onConnected();
                        store.flushPending();
                    }
                    return;
                }
            default:
                synchronized (this.owner) {
                    this.owner.connecting = false;
                    if (!this.owner.store.isConnected()) {
                        this.owner.store.getLogger().remoteServiceLog.log("Connected to remote service");
                        TokenStore store = this.owner.store;
                        IStickerService service = this.service;
                        store.checkThread();
                        Objects.requireNonNull(service, "null reference");
                        store.service = service;
                        store.onConnected();
                        store.flushPending();
                    }
                    return;
                }
        }
    }
}
