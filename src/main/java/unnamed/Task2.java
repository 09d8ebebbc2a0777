package unnamed;

/**
 * The action behind a settings row: ForwardingAction and ForwardingCallback run it when the row is
 * tapped.
 */
public interface Task2 {

    void execute();
}
