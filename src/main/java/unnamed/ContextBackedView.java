package unnamed;

/**
 * Owner object of a kind 3 TaggedPayload (paired there with a string value). No caller reads
 * anything from it yet.
 */
public class ContextBackedView {
}
