/*
 * Declares an annotation whose empty target list lets Java source place it on no declaration.
 */
package unnamed;

import java.lang.annotation.Target;

@Target({})
@ProcessingAnnotation
@MarkerAnnotation
public @interface TypeLessMarker {
}
