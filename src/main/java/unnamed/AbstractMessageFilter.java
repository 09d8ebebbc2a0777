/*
 * Abstract base that implements MessageFilter2 and adds no members of its own.
 */
package unnamed;

public abstract class AbstractMessageFilter implements MessageFilter2 {
}
