package unnamed;

import androidx.fragment.app.Fragment;

/**
 * A callback that reports a false result when cancelled.
 */
public class FragmentCallbackHandler implements OperationCancelCallback {

    public final Fragment fragment;
    public final DeferredValue callback;
    public final String tag;

    /**
     * @param fragment the fragment
     * @param callback the real callback to receive the result
     * @param tag      the tag to identify the callback
     */
    public FragmentCallbackHandler(Fragment fragment, DeferredValue callback, String tag) {
        this.fragment = fragment;
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * Cancelling always delivers FALSE. The fragment and tag are not used here.
     */
    public void onCancel() {
        callback.setValue(Boolean.FALSE);
    }
}
