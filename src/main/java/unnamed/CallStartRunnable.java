/*
 * Deferred dialer action that starts a voice call once the caller has decided whether it is
 * allowed. When allowed is false, the fragment only refreshes its action buttons. kind picks the
 * call path: 0 uses doVoiceCall, and any other value uses doVoiceCallWithType, both with the same
 * URI, option flag and extra.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class CallStartRunnable
implements Runnable {
    public final URI uri;
    public final CallsDialerFragment fragment;
    public final String extra;
    public final boolean option;
    public final boolean allowed;
    public final int kind;

    public CallStartRunnable(CallsDialerFragment callsDialerFragment, boolean allowed, URI uri, boolean option, String extra, int kind) {
        this.kind = kind;
        this.fragment = callsDialerFragment;
        this.allowed = allowed;
        this.uri = uri;
        this.option = option;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Only kind 0 has a case; every other value skips the switch and runs the code after it.
        switch (this.kind) {
            case 0: {
                CallsDialerFragment fragment = this.fragment;
                boolean allowed = this.allowed;
                URI uri = this.uri;
                boolean option = this.option;
                String extra = this.extra;
                if (!allowed) {
                    fragment.refreshActionButtons();
                    return;
                }
                fragment.doVoiceCall(uri, option, extra);
                return;
            }
        }
        // The allowed check is repeated here so that non-zero kinds also stop before calling when
        // the flag is false.
        CallsDialerFragment fragment = this.fragment;
        boolean allowed = this.allowed;
        URI uri = this.uri;
        boolean option = this.option;
        String extra = this.extra;
        if (!allowed) {
            fragment.refreshActionButtons();
            return;
        }
        fragment.doVoiceCallWithType(uri, option, extra);
    }
}
