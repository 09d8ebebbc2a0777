package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks the constructor of a parcelable written in ParcelWriter's tagged layout.
 */
@Target(ElementType.CONSTRUCTOR)
public @interface SafeParcelConstructor {
}
