/*
 * Routes a URI result back to one of three fragments, chosen by which constructor built the task,
 * and posts that fragment's follow-up work onto its UI thread. Each constructor sets kind, target,
 * value and flag together, and onResult casts target and value back according to kind, so the four
 * fields must stay consistent with one another. Only the enriched-call case acts on failure; the
 * other two do nothing when success is false.
 */
package unnamed;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment;
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;

/**
 * Callback receiving a {@link URI} result and running the follow-up action
 * of its fragment on the UI thread.
 */
public final class CallbackTask implements PeerOperationListener {
    /**
     * Holds the boolean argument of whichever constructor ran, so its meaning depends on kind.
     */
    public final boolean flag;
    public final Object target;
    public final Object value;
    /** Selects which of the wrapped callbacks runs */
    public final int kind;

    public CallbackTask(EnrichedCallFragment fragment, boolean launchAfter, CallDefinitions.CallType callType) {
        this.kind = 0;
        this.target = fragment;
        this.flag = launchAfter;
        this.value = callType;
    }

    public CallbackTask(CallsLogFragment fragment, URI uri, boolean flag) {
        this.kind = 1;
        this.target = fragment;
        this.value = uri;
        this.flag = flag;
    }

    public CallbackTask(BaseChatFragment fragment, URI chatUri, boolean sendMessage) {
        this.kind = 2;
        this.target = fragment;
        this.value = chatUri;
        this.flag = sendMessage;
    }

    @Override
    public final void onResult(URI uri, boolean success) {
        // Kind 0 comes from the EnrichedCallFragment constructor and 1 from the CallsLogFragment
        // one; any other value falls to the BaseChatFragment branch, which only the third
        // constructor sets (as 2).
        switch (this.kind) {
            case 0:
                EnrichedCallFragment callFragment = (EnrichedCallFragment) this.target;
                boolean launchAfter = this.flag;
                CallDefinitions.CallType callType = (CallDefinitions.CallType) this.value;
                // A failed result still schedules DeferredAction2 with launchAfter, while the call
                // type is used only when the result succeeds.
                if (!success) {
                    callFragment.runOnUiThread(new DeferredAction2(callFragment, launchAfter));
                    return;
                } else {
                    callFragment.runOnUiThread(new DispatchRunnable12(callFragment, callType, launchAfter));
                    return;
                }
            case 1:
                CallsLogFragment callsLogFragment = (CallsLogFragment) this.target;
                URI callUri = (URI) this.value;
                boolean callFlag = this.flag;
                if (success) {
                    callsLogFragment.runOnUiThread(new DispatchRunnable12(callsLogFragment, callUri, callFlag));
                    return;
                }
                return;
            default:
                BaseChatFragment baseChatFragment = (BaseChatFragment) this.target;
                URI chatUri = (URI) this.value;
                boolean sendMessage = this.flag;
                if (success) {
                    baseChatFragment.runOnUiThread(new DispatchRunnable12(baseChatFragment, chatUri, sendMessage));
                    return;
                }
                return;
        }
    }
}
