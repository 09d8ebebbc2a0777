package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE) // the marker interface can be applied on a class or an interface
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface InheritableMarker2 {
}
