package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a call whose bodies go through DualConverterFactory's primary converters. Kept at runtime
 * so the factory can read it, like RetainedAnnotation.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PrimaryAnnotation {
}
