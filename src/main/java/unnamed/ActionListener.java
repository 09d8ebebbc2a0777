package unnamed;

/**
 * Callbacks for an action's start, reset and dismissal.
 */
public interface ActionListener {

    void onDismiss();

    void onStart();

    void onReset();
}
