/*
 * Annotation type with no elements, itself marked with MetaAnnotation.
 */
package unnamed;

@MetaAnnotation
public @interface MarkerAnnotation12 {
}
