package unnamed;

/**
 * A group chat invitation shown as a list of choices, named only by the dispatchers:
 * ActionRunnable kind 8 redraws the chosen row.
 */
public abstract class ChatGroupInvitationMessage {

    /** Row of the chosen item; -1 while nothing is chosen. */
    public int selectedPosition = -1;

    /** Shows the choices. */
    public UiThreadSafeAdapter<?> adapter;
}
