package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Adapts a {@link QuickShareAction} so it can be used as a
 * {@link PackageListCallback}.
 *
 * The callbacks are routed to run on the UI thread of the host.
 */
public class PackageListCallbackAdapter implements PackageListCallback {
    public final ChatFragment2 host;
    public final QuickShareAction listener;

    public PackageListCallbackAdapter(ChatFragment2 host, QuickShareAction listener) {
        this.host = host;
        this.listener = listener;
    }

    /**
     * Results may arrive on any thread. The listener only sees them once the host runs the posted
     * task.
     */
    @Override
    public void onItemsLoaded(@NonNull List<Chatbot> packages) {
        host.runOnUiThread(new DispatchingRunnable(this, packages, listener));
    }

    @Override
    public void onLoadFailed() {
        // A failure carries no data, so only the listener is handed on.
        host.runOnUiThread(new UiTaskRunnable(this, listener));
    }
}
