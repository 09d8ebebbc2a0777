package unnamed;

/**
 * Base of a job's node list state ({@link EnabledSnapshot}).
 */
public abstract class BaseSnapshot {
}
