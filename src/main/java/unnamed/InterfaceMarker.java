package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marker of interfaces that callers should not implement themselves (ListenableFuture, TrackedMarker).
 */
@Target(ElementType.TYPE)
public @interface InterfaceMarker {
}
