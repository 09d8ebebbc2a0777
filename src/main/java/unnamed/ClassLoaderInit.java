/*
 * Exposes DEFAULT_ID as zero, assigned in a static initializer.
 */
package unnamed;

public class ClassLoaderInit {
    public static final int DEFAULT_ID;

    static {
        DEFAULT_ID = 0;
        ClassLoaderInit.class.getClassLoader();
    }
}
