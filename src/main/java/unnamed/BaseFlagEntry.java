/*
 * Abstract DrawAreaController base that holds a public label and an enabled flag, and canRedo
 * reports that flag.
 */
package unnamed;

public abstract class BaseFlagEntry implements DrawAreaController {
    public String label;
    public boolean enabled;

    public BaseFlagEntry(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean canRedo() {
        return enabled;
    }
}
