package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 类型注解使用在混杂一些其他注解中
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@AnnotationTypeMarker4
@ProcessingAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationTypeMarker5
public @interface TypeUseAnnotation36 {
}
