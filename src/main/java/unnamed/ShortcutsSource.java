package unnamed;

/**
 * The app shortcuts module, as ShortcutsManager hands it out; ShortcutsManagerImpl builds the
 * launcher shortcuts.
 */
public interface ShortcutsSource {
}
