package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the HistoryEntryUtils accessors that read one value of a history entry whatever its
 * entry type (timestamps, direction), answering a fixed value for placeholder entries.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface EntryAccessor {
}
