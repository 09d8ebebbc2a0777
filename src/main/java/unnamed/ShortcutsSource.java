package unnamed;

/**
 * The app shortcuts module, as ShortcutsManager hands it out; ShortcutsManager2 builds the
 * launcher shortcuts.
 */
public interface ShortcutsSource {
}
