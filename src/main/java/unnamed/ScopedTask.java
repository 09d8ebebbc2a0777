/*
 * Named task that, when run, tells the reader's enclosing connection's listener that the
 * connection was updated, passing that connection.
 */
package unnamed;

/**
 * Task bound to a {@link Http2Connection.Reader}.
 */
public class ScopedTask extends NamedRunnable {

    public final Http2Connection.Reader owner;

    /**
     * The name format and its arguments go to NamedRunnable.
     */
    public ScopedTask(Http2Connection.Reader connection, String format, Object... args) {
      super(format, args);
      this.owner = connection;
    }

    @Override public void execute3() {
        owner.outer.listener.onConnectionUpdated(owner.outer);
      }
}
