/*
 * Abstract hooks for creating sockets and pooled connections, reporting messages and handling I/O
 * errors on a call, all reached through one mutable static instance.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * Connection hooks that are reached through the shared {@link #instance}.
 */
public abstract class SocketProvider {
    /**
     * Starts as null, so calling through it before it is assigned throws NullPointerException.
     */
    public static SocketProvider instance;

    public abstract Socket createSocket(SocketPool pool, TargetAddress address, StreamHolder streamHolder);

    public abstract PooledConnection createConnection(SocketPool pool, TargetAddress address, StreamHolder streamHolder, ConnectionRoute route);

    public abstract void report(HeaderList.Builder interceptor, String category, String message);

    @RuntimeDocumented
    public abstract IOException handleIoError(Call2 call, @RuntimeDocumented IOException exception);

}
