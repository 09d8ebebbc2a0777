package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConstantsHolder {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {
    }

    /**
     * Negated identity-based hash, which may differ between runs, so it must not be persisted.
     */
    public static final int MARKER_HASH = -HistoryItem2.class.hashCode();
}
