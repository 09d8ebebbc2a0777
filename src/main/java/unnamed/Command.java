package unnamed;

/**
 * Base for commands that act on one receiver fixed at construction. Subclasses do their work in
 * execute.
 */
public abstract class Command {
    public final ApiConnectionManager receiver;

    /**
     * Initializes a command with its receiver.
     *
     * @param receiver the object that holds the business logic.
     */
    public Command(ApiConnectionManager receiver) {
        this.receiver = receiver;
    }

    /**
     * A command must supply its methods to execute by overriding the #execute method.
     */
    public abstract void execute();
}
