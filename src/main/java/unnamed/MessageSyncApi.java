/*
 * Declares message sync operations. isEnabled and isConnected answer at once. register,
 * unregister, fetchToken and revoke return a Task that completes later: fetchToken's carries the
 * token string, and the others carry no value.
 */
package unnamed;

/**
 * Message sync operations, most of which complete asynchronously.
 */
@ExperimentalApi3
public interface MessageSyncApi {

    @ExperimentalApi3
    boolean isEnabled();

    @ExperimentalApi3
    boolean isConnected();

    @ExperimentalApi3
    Task<Void> register(String registrationPath,
                        String registrationSecret, String canonicalPhoneNumber);

    @ExperimentalApi3
    Task<Void> unregister(String originatingDeviceId,
                          String originatingClientInstanceId, String authToken);

    @ExperimentalApi3
    Task<String> fetchToken(
            String clientId, @RuntimeDocumented String requestScope, String openIdToken,
            String originatingClientInstanceId);

    @ExperimentalApi3
    Task<Void> revoke(String session, @RuntimeDocumented String authToken);
}
