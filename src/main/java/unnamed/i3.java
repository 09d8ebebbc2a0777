/*
 * Runtime-retained, documented annotation for type uses and type parameters, itself marked with
 * @n35.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
// 保留阶段
@Retention(RetentionPolicy.RUNTIME)
// 注解使用的位置及注解使用到的类，可以有多种
@Target({ElementType.TYPE_USE,ElementType.TYPE_PARAMETER})
@n35
public @interface i3 {}
