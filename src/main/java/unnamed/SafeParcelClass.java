package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks the class of a parcelable written in ParcelWriter's tagged layout.
 */
@Target(ElementType.TYPE)
public @interface SafeParcelClass {
}
