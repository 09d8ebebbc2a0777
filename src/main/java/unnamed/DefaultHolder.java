/*
 * Concrete subclass of its base holder that adds no members of its own.
 */
package unnamed;

public class DefaultHolder extends ListHolderBase
{
}
