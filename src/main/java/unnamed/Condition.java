package unnamed;

/**
 * A condition that can be checkd for truth <br>
 * Condition will be implemented by outer callers
 */
public abstract class Condition{

    /**
     * Checks if the condition is satisfied.
     * @return true if condition is satisfied, otherwise false
     */
    public abstract boolean check();
}
