/*
 * Holds one constant, and its static initializer only queries the class loader.
 */
package unnamed;

public class ClassLoaderHolder {
    public static final int ZERO = 0;

    static {
        ClassLoaderHolder.class.getClassLoader();
    }
}
