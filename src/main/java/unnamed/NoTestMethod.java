/*
 * Empty marker annotation with no @Retention, so it is not visible through reflection at run time.
 */
package unnamed;

public @interface NoTestMethod {
}
