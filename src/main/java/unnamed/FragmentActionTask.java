/*
 * Captures a fragment, a string and a kind at construction so that the handleArgument call can run
 * later through the Runnable interface.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Passes the argument to the fragment's handleArgument; every kind does the same. The fragment
 * must implement SettingsListHost, or the cast throws.
 */
public final class FragmentActionTask implements Runnable {
    public final int kind;
    public final Fragment fragment;
    public final String argument;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    Fragment fragment = this.fragment;
                    String argument = this.argument;
                    ((SettingsListHost) fragment).handleArgument(argument);
                    return;
                }
            default:
                {
                    Fragment fragment = this.fragment;
                    String argument = this.argument;
                    ((SettingsListHost) fragment).handleArgument(argument);
                    return;
                }
        }
    }

    /**
     * Arguments arrive as fragment, argument, kind, and the fragment reference is held until the
     * task runs.
     */
    public FragmentActionTask(Fragment fragment, String argument, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.argument = argument;
    }
}
