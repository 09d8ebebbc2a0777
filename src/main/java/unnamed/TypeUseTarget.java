/*
 * Type-use annotation with default class-file retention, not visible at runtime.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@ProcessingAnnotation
public @interface TypeUseTarget {}
