package unnamed;

/**
 * Error that carries the response payload.
 */
public class RemoteFailureException extends VolleyError {
    public RemoteFailureException(HttpPayload payload) {
        // The payload is passed to VolleyError.
        super(payload);
    }

    @Override
    public String getMessage() {
        // Returns VolleyError's message unchanged.
        return super.getMessage();
    }
}
