package unnamed;

/**
 * Callbacks for an action's start, reset and dismissal.
 */
public interface ActionListener {

    void onDismiss();

    /**
     * Called when the action's view is fully shown. Not named onStart: an Activity listener would
     * otherwise override Activity.onStart.
     */
    void actionTriggered();

    void onReset();
}
