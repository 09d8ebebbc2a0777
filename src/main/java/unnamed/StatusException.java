/*
 * Exception that carries a Play services Status, with a message built from the status code, a
 * colon and the status message.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    public final Status status;

    public StatusException(@NonNull Status status) {
        super(formatMessage(status));
        this.status = status;
    }

    private static String formatMessage(Status status) {
        int statusCode = status.getStatusCode();
        // A null status message becomes empty, so code 8 with no message gives "8: ".
        String trim = status.getStatusMessage() != null ? status.getStatusMessage() : "";
        // The capacity from StringBuilderSizes only sizes the builder; the resulting text does not
        // depend on it.
        return new StringBuilder(StringBuilderSizes.capacity(trim, 13)).append(statusCode).append(": ").append(trim).toString();
    }
}
