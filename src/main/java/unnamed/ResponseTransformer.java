/*
 * Turns one response into another for a given connection route, possibly throwing IOException.
 */
package unnamed;

import java.io.IOException;

public interface ResponseTransformer extends Handler2 {
    Response transform(ConnectionRoute route, Response response) throws IOException;
}
