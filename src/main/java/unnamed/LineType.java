package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds a line's type or state (multi-line numbers and theme lines).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LineType {}
