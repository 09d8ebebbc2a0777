package unnamed;

/**
 * The subscriber of the OTP SMS: ReceiverHolder keeps the current one while the SMS retrieval
 * receiver is registered (TaskCallbackAdapter kind 1, once the SMS consent request has started).
 */
public interface ReceiverManager {
}
