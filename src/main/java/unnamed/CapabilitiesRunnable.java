/*
 * Passes a capabilities list to CapabilitiesManagerImpl.handleCapabilitiesList, and the mode
 * decides whether the list goes through unchanged or wrapped.
 */
package unnamed;

import android.util.Pair;

import com.dortatra.wcl.Capabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CapabilitiesRunnable implements Runnable {
    public final int mode;
    public final CapabilitiesManagerImpl handler;
    public final List capabilities;

    public CapabilitiesRunnable(final CapabilitiesManagerImpl handler, final List capabilities, final int mode) {
        this.mode = mode;
        this.handler = handler;
        this.capabilities = capabilities;
    }

    @Override
    public final void run() {
        // Mode 0 passes the list as is. Any other mode wraps each Capabilities in a Pair with
        // false, so a list of two capabilities becomes [(c1, false), (c2, false)].
        switch (mode) {
            case 0:
                handler.handleCapabilitiesList(capabilities);
                break;
            default:
                final CapabilitiesManagerImpl handler = this.handler;
                final List capabilities = this.capabilities;
                // If no handler was given, this throws a NullPointerException before any list is
                // built.
                Objects.requireNonNull(handler);
                final ArrayList list = new ArrayList(capabilities.size());
                for (final Capabilities capabilities2 : (List<Capabilities>) capabilities) {
                    list.add(new Pair((Object)capabilities2, (Object)false));
                }
                UiLog.debug(handler.tag, "handleCapabilitiesOnlyList.runnable", "capabilitiesList size=" + list.size());
                handler.handleCapabilitiesList((List)list);
                break;
        }
    }
}
