package unnamed;

/**
 * Specifies interface that resolves a {@link VersionedState} per given class.
 */
public interface ClassResolver {

    /**
     * Checks whether class is supported by this resolver instance.
     * @param clazz {@link Class}
     * @return <b>true</b> if supported, <b>false</b> otherwise
     */
    boolean isSupported(Class<?> clazz);

    /**
     * Resolves versioned java class.
     * @param clazz {@link Class}
     * @return {@link VersionedState}
     */
    VersionedState resolve(Class<?> clazz);
}
