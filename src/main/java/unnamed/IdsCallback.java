/*
 * Ignores the set of ids it receives and, when it has a target, calls onDurationElapsed with the
 * timestamp stored at construction. A null target makes the call do nothing. The kind value is
 * kept, but the constructor and onIdsChanged act the same for 0, 1, 2 and any other value, so kind
 * does not change behavior.
 */
package unnamed;

import java.util.Set;

public final class IdsCallback implements LongSetCallback {

    public final ContactPhotoLoadedCallback target;
    public final long timestamp;
    public final int kind;

    public IdsCallback(ContactPhotoLoadedCallback target, long timestamp, int kind) {
        this.kind = kind;
        switch (kind) {
        case 0:
        default:
            this.target = target;
            this.timestamp = timestamp;
            return;
        case 1:
            this.target = target;
            this.timestamp = timestamp;
            return;
        case 2:
            this.target = target;
            this.timestamp = timestamp;
            return;
        }
    }

    @Override
    public final void onIdsChanged(Set ids) {
        // Every branch copies the fields into locals before the null check, and none of them reads
        // the ids argument.
        switch (kind) {
        case 0:
        default: {
            ContactPhotoLoadedCallback target = this.target;
            long timestamp = this.timestamp;
            if (target != null) {
                target.onDurationElapsed(timestamp);
                return;
            } else {
                return;
            }
        }
        case 1: {
            ContactPhotoLoadedCallback target = this.target;
            long timestamp = this.timestamp;
            if (target != null) {
                target.onDurationElapsed(timestamp);
                return;
            } else {
                return;
            }
        }
        case 2: {
            ContactPhotoLoadedCallback target = this.target;
            long timestamp = this.timestamp;
            if (target != null) {
                target.onDurationElapsed(timestamp);
                return;
            } else {
                return;
            }
        }
        }
    }
}
