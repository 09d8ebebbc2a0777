package unnamed;

/**
 * A base class with only one property {@link #index}.
 */
public abstract class BaseIndexHolder {

    /**
     * Fixed at construction; subclasses cannot change it.
     */
    public final int index;

    /**
     * @param index the position.
     */
    public BaseIndexHolder(int index) {
        this.index =  index;
    }
}
