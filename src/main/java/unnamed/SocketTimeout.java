package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

/**
 * A timeout that closes its {@link java.net.Socket Java Socket} when it fires.
 */
public final class SocketTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketTimeout(Socket socket) {
        this.socket = socket;
    }

    /**
     * Returns a {@link java.net.SocketTimeoutException} to be thrown on timeout,
     * with {@code cause} attached when it is given.
     */
    @Override
    public IOException newTimeoutException(@RuntimeDocumented IOException cause) {
        InterruptedIOException ioe = new SocketTimeoutException("timeout");
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    @Override
    public void timedOut() {
        // Closing the socket is what interrupts a read or write blocked on it.
        try {
            socket.close();
        } catch (Exception e) {
            Okio.logger.log(
                    Level.WARNING, StringBuilderUtils.builderOf("Failed to close timed out socket ").append(socket)
                            .toString(), e);
        } catch (AssertionError e) {
            // Only this Android getsockname error is logged and swallowed. Any other
            // AssertionError is rethrown.
            if (Okio.isAndroidGetsocknameError(e)) {
                Okio.logger.log(
                        Level.WARNING, StringBuilderUtils.builderOf("Failed to close timed out socket ")
                                .append(socket).toString(), e);
            } else {
                throw e;
            }
        }
    }
}
