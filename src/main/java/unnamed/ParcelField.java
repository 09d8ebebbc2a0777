package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a field of a parcelable written in ParcelWriter's tagged layout.
 */
@Target(ElementType.FIELD)
public @interface ParcelField {
}
