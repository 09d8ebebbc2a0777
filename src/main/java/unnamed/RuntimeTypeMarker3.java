package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker with no members. RUNTIME retention keeps it visible to reflection on the annotated types.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RuntimeTypeMarker3 {
    /**
     * The repeated {@link RepeatableTypeTag} uses on one type.
     */
    RepeatableTypeTag[] value();
}
