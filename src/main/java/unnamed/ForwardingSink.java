package unnamed;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

import java.io.IOException;

/**
 * An {@link Sink} which forwards calls to another. Useful for subclasses which wrap another
 * sink and only need to override a subset of the methods.
 *
 * <p>Delegates all method calls to the <code>delegate</code> instance passed in the constructor.</p>
 */
public abstract class ForwardingSink implements Sink {
    public final Sink delegate;

    /**
     * Class constructor - init mandatory fields.
     */
    public ForwardingSink(Sink delegate) {
        // Rejecting null here makes a missing delegate fail at construction rather than on the
        // first forwarded call.
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        delegate.write(source, byteCount);
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public String toString() {
        // Shows the concrete subclass name around the delegate's text, so nested wrappers read as
        // "Outer(Inner(...))".
        return getClass().getSimpleName() + "(" + delegate.toString() + ")";
    }
}
