package unnamed;

/**
 * An action run on demand, such as restoring a setting to its default (a setting's presenter).
 */
public interface ActionDispatcher {

    void dispatch();
}
