/*
 * Exception subtype that passes an HTTP payload unchanged to ProcessingException.
 */
package unnamed;

public class WrapperAdapter extends ProcessingException {
    public WrapperAdapter(HttpPayload payload) {
        super(payload);
    }
}
