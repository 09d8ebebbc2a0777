package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Resolves the recipients of a broadcast (or a resend to several peers) to the URIs the messaging
 * API takes: each URI is converted to the schema of the technology used and, for SMS and MMS, tagged
 * with the SIM slot to send from. The resolved set goes to the UriCallback.
 */
public final class BroadcastSender {

    /**
     * The resolved recipients' UriCallback, for the owners that extend a class.
     */
    public abstract static class ResultCallback implements UriCallback {
    }

    /**
     * Converts each URI to the schema (the default conversion when it is null) and, when a schema
     * is given and slotId is not -1, sets the SIM slot on it. Duplicates are dropped; the callback
     * gets a mutable set.
     */
    public static void resolveUris(@NonNull Collection<?> uris, @Nullable URI.Schema schema, int slotId,
                                   @NonNull UriCallback callback) {
        Set<URI> resolved = new HashSet<>();
        // The callers hand in raw or star-typed collections of URIs.
        for (Object item : uris) {
            URI uri = (URI) item;
            URI converted = schema == null ? UriUtils3.normalizeUri(uri) : UriUtils3.normalizeUriWithSchema(uri, schema);
            if (schema != null && slotId != -1) {
                converted = URI.Builder.setSlotParameter(converted, slotId);
            }
            resolved.add(converted);
        }
        UiLog.debug("BroadcastSender", "resolveUris", "schema=" + schema + " slotId=" + slotId + " uris=" + resolved);
        callback.onUrisReceived(resolved);
    }

    /**
     * As resolveUris with the schema of the technology: 3 SMS, 4 MMS, any other the default
     * conversion (the schema UriSimSlotHelper.applySlot gives each technology).
     */
    public static void prepareRecipients(@NonNull Collection<?> uris, int tech, int slotId,
                                         @NonNull UriCallback callback) {
        URI.Schema schema;
        switch (tech) {
            case 3:
                schema = URI.Schema.SCHEMA_SMS;
                break;
            case 4:
                schema = URI.Schema.SCHEMA_MMS;
                break;
            default:
                schema = null;
                break;
        }
        resolveUris(uris, schema, slotId, callback);
    }
}
