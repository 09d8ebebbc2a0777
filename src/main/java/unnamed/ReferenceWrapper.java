/*
 * Holds a required TrackedMarker plus a mutable lastSeenId, which starts at 0.
 */
package unnamed;

import java.util.Objects;

public final class ReferenceWrapper {
    public final TrackedMarker reference;

    public long lastSeenId;

    public ReferenceWrapper(TrackedMarker reference) {
        Objects.requireNonNull(reference, "null reference");
        this.reference = reference;
    }
}
