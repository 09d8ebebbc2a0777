/*
 * A LockFreeQueue of DelayedTask whose constructor always passes false to the parent.
 */
package unnamed;

public final class DefaultFalseConfig extends LockFreeQueue<DelayedTask>
{
  public DefaultFalseConfig()
  {
    super(false);
  }
}
