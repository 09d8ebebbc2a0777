/*
 * The empty @Target list means this annotation cannot be placed on any declaration.
 */
package unnamed;

import java.lang.annotation.Target;

@Target({})
@ReviewedMarker
@UnderTest
public @interface EmptyTargetAnnotation {}
