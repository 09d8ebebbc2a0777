package unnamed;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Unchecked exception whose message keeps the sensitive value out of release logs: the value
 * fills the message's %s only in debug mode.
 */
public class SafeException extends RuntimeException {

    public SafeException(String message, String value) {
        super(WmcApplication.debugMode ? String.format(message, value) : message);
    }
}
