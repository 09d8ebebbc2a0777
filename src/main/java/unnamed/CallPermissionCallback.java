package unnamed;

import androidx.annotation.NonNull;

/**
 * Starts the call of a call details row once the permissions it asked for are granted (the
 * CallDetailsFragment counterpart of StartLogCallRunnable).
 */
public final class CallPermissionCallback implements Runnable {
    public final CallDetailsFragment fragment;
    public final StartCallParams params;
    /** The permissions that were asked for: 0 voice call, 1 video call, 2 CS call. */
    public final int requestKind;

    public CallPermissionCallback(@NonNull CallDetailsFragment fragment, @NonNull StartCallParams params, int requestKind) {
        this.fragment = fragment;
        this.params = params;
        this.requestKind = requestKind;
    }

    @Override
    public void run() {
        UiLog.debug(fragment.logTag, "onPermissionsGranted", "requestKind=" + requestKind);
        fragment.startCallWithParams(params);
    }
}
