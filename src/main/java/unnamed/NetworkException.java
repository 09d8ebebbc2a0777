/*
 * A network-failure variant of AppException that can only be created wrapping a cause.
 */
package unnamed;

public class NetworkException extends AppException {

    public NetworkException(Throwable e) {
        super(e);
    }

}
