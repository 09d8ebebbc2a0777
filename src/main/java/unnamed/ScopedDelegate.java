/*
 * Only passes the HttpPayload to WrapperAdapter, adding no behaviour of its own.
 */
package unnamed;

public class ScopedDelegate extends WrapperAdapter {

    public ScopedDelegate(HttpPayload adapter) {
        super(adapter);
    }
}
