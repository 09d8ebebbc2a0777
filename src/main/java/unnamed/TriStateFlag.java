/*
 * Three shared availability flags: DISABLED is never available, ENABLED always is, and
 * CONFIG_DEFAULT follows whether a full configuration has been loaded.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public final class TriStateFlag implements ActionRegistry.KeyAction, CheckableAction {
    public static final TriStateFlag DISABLED = new TriStateFlag(1);
    public static final TriStateFlag ENABLED = new TriStateFlag(2);
    public static final TriStateFlag CONFIG_DEFAULT = new TriStateFlag(3);
    public final int mode;

    public TriStateFlag(int i) {
        this.mode = i;
    }

    @Override // unnamed.CheckableAction
    public boolean isAvailable() {
        switch (this.mode) {
            case 1:
                return false;
            case 2:
                return true;
            default:
                // Any mode other than 1 or 2 lands here and reads hasFullConfig on each call, so
                // the answer can change while the app runs.
                return ConfigurationCache.INSTANCE.hasFullConfig;
        }
    }
}
