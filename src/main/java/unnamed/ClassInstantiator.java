package unnamed;

import java.lang.reflect.Modifier;

public abstract class ClassInstantiator {

    /**
     * Throws UnsupportedOperationException for interfaces and abstract classes; any other class
     * passes. Interfaces are tested first because reflection also marks them abstract.
     */
    public static void checkInstantiable(Class<?> clazz) {
        int modifiers = clazz.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException(
                    StringBuilderUtils.builderOf("Interface can't be instantiated! Interface name: ")
                            .append(clazz.getName())
                            .toString()
            );
        }
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException(
                    StringBuilderUtils.builderOf("Abstract class can't be instantiated! Class name: ")
                            .append(clazz.getName())
                            .toString()
            );
        }
    }

    /**
     * Returns an instance of the class.
     *
     * @param clazz the class to instantiate
     * @return an instance of this class
     * @throws Exception an arbitrary exception
     */
    public abstract <T> T newInstance(Class<T> clazz) throws Exception;
}
