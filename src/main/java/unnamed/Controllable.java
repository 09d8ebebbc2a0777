package unnamed;

/**
 * Interface that represents an object that controls the state of an {@link ChatMediaSource}.
 */
public interface Controllable {

    /**
     * Returns the related object instance.
     *
     * @return {@link ChatMediaSource}
     */
    ChatMediaSource getController();

    /**
     * Returns a flag indicating whether the object is enabled or not.
     *
     * @return {@code true} if the object is enabled, otherwise {@code false}
     */
    boolean isEnabled();

    /**
     * Returns the number of elements available.
     *
     * @return number of elements.
     */
    int getCount();
}
