package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Repeatable runtime marker for types; repeated uses are collected in
 * {@link RuntimeTypeMarker3}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Repeatable(RuntimeTypeMarker3.class)
public @interface RepeatableTypeTag {}
