/*
 * Runnable that starts a voice call from the dialer fragment with a stored URI, flag and string.
 * It calls doVoiceCallWithType when action is 0 and doVoiceCall for any other value.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class UriActionTask implements Runnable {
    public final CallsDialerFragment fragment;
    public final URI uri;
    public final boolean flag;
    public final String extra;
    /**
     * Only 0 is told apart; every other value goes to the default branch.
     */
    public final int action;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                this.fragment.doVoiceCallWithType(this.uri, this.flag, this.extra);
                return;
            default:
                this.fragment.doVoiceCall(this.uri, this.flag, this.extra);
                return;
        }
    }

    public UriActionTask(CallsDialerFragment callsDialerFragment, URI uri, boolean z, String str, int i) {
        this.action = i;
        this.fragment = callsDialerFragment;
        this.uri = uri;
        this.flag = z;
        this.extra = str;
    }
}
