package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The kinds of selection that a PollingStateListener is told of (an int type, checked by lint only).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SelectionType {
}
