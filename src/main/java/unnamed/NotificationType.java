package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds the type of a notification.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NotificationType {
}
