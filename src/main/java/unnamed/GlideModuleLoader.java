/*
 * Loads a module class by name through reflection, creates it with its no-argument constructor and
 * returns it as an ImageModule, turning each failure into an unchecked exception that carries the
 * cause.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class GlideModuleLoader {
    public static ImageModule loadGlideModule(String str) {
        Class cls;
        Object obj;
        try {
            // A missing class is reported as IllegalArgumentException, while reflection failures
            // during construction go through throwInstantiationError.
            Class<?> cls2 = Class.forName(str);
            try {
                obj = cls2.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                cls = cls2;
            } catch (IllegalAccessException e) {
                e = e;
                cls = cls2;
                throwInstantiationError(cls, e);
                // Never reached, because the helper always throws; ending the branch here lets obj
                // count as definitely assigned after the try.
                throw null;
            } catch (InstantiationException e2) {
                Exception e = e2;
                cls = cls2;
                throwInstantiationError(cls, e);
                throw null;
            } catch (NoSuchMethodException e3) {
                Exception e = e3;
                cls = cls2;
                throwInstantiationError(cls, e);
                throw null;
            } catch (InvocationTargetException e4) {
                Exception e = e4;
                cls = cls2;
                throwInstantiationError(cls, e);
                throw null;
            }
        } catch (ClassNotFoundException e5) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e5);
        }
        // A class that loads and constructs but is not an ImageModule is rejected, with the
        // object's text in the message.
        if (!(obj instanceof ImageModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + obj);
        }
        return (ImageModule) obj;
    }

    public static void throwInstantiationError(Class<?> cls, Exception exc) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + cls, exc);
    }
}
