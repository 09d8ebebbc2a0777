/*
 * Defines annotations that are kept in class files but not at runtime. TypeMarker8 and
 * TypeOnlyMarker apply only to types, while TypeOrMethodMarker also applies to methods.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface TypeMarker8 {

    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.TYPE, ElementType.METHOD})
    @interface TypeOrMethodMarker {}

    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.TYPE})
    @interface TypeOnlyMarker {}
}
