package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Method annotation that is retained in the class file. */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface ClassRetainedMethodAnnotation {}
