package unnamed;

/**
 * Holder of the settings actions' key type. SimpleCallback (the quick share camera reset, the
 * backup dry run and known peer callbacks) is the one KeyAction; nothing calls through the type.
 */
public final class ActionRegistry {

    private ActionRegistry() {
    }

    /**
     * An action bound to a settings key.
     */
    public interface KeyAction {
    }
}
