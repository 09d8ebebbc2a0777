/*
 * Adapts the observer callback to an item handler: each onRegistrationInfo call ignores both
 * counts and hands the stored item to target.
 */
package unnamed;

public final class ProgressForwarder implements CapabilitiesObserver {
    public final SettingsInitializer.ItemHandler target;
    public final BaseFragment item;

    @Override
    public final void onRegistrationInfo(long current, long total) {
        target.handle(item);
    }

    public ProgressForwarder(SettingsInitializer.ItemHandler target, BaseFragment item) {
        this.target = target;
        this.item = item;
    }
}
