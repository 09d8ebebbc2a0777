package unnamed;

/**
 * The owner of a broadcast message's resend: it resolves the recipients and hands them with the
 * message to CallbackWrapper (kind 4) or ResendSmsTask, which resend it through the broadcast API,
 * by SMS when the recipients are SMS-capable.
 */
public interface MessageActionHandler {
}
