/*
 * Wraps an okio Timeout and passes every call straight to it; subclasses keep this forwarding for
 * any method they don't override.
 */
package unnamed;

import okio.Timeout;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeout extends Timeout
{
  public Timeout delegate;

  public ForwardingTimeout(Timeout delegate)
  {
    // A null delegate is rejected here, so forwarding calls never meet null unless the public
    // field is reassigned later.
    if (delegate == null)
    {
      throw new IllegalArgumentException("delegate == null");
    }
    this.delegate = delegate;
  }

  @Override
  public Timeout clearTimeout()
  {
    // Returns the delegate's result rather than this wrapper.
    return delegate.clearTimeout();
  }

  @Override
  public Timeout clearDeadline()
  {
    return delegate.clearDeadline();
  }

  @Override
  public long timeoutNanos()
  {
    return delegate.timeoutNanos();
  }

  @Override
  public Timeout deadlineNanoTime(long deadlineNanoTime)
  {
    return delegate.deadlineNanoTime(deadlineNanoTime);
  }

  @Override
  public boolean hasDeadline()
  {
    return delegate.hasDeadline();
  }

  @Override
  public void throwIfReached()
      throws IOException
  {
    delegate.throwIfReached();
  }

  @Override
  public Timeout timeout(long timeout, TimeUnit unit)
  {
    return delegate.timeout(timeout, unit);
  }
}
