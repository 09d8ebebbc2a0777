package unnamed;

import java.io.IOException;

/**
 * An {@link ByteSink2} which forwards calls to another. Useful for subclasses which wrap another
 * sink and only need to override a subset of the methods.
 *
 * <p>Delegates all method calls to the <code>delegate</code> instance passed in the constructor.</p>
 */
public abstract class ForwardingSink implements ByteSink2 {
    public final ByteSink2 delegate;

    /**
     * Class constructor - init mandatory fields.
     */
    public ForwardingSink(ByteSink2 delegate) {
        // Rejecting null here makes a missing delegate fail at construction rather than on the
        // first forwarded call.
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    @Override
    public void write2(BufferedSource source, long byteCount) throws IOException {
        delegate.write2(source, byteCount);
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
