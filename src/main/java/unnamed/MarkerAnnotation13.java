/*
 * Annotation with no members; lacking @Retention, it has CLASS retention by default.
 */
package unnamed;

public @interface MarkerAnnotation13 {
}
