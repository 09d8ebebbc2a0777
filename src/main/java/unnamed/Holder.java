package unnamed;

/**
 * Interface which contains {@link #getSource()} callback
 * which is used to obtain {@link ParameterItem} instance.
 */
public interface Holder {

    /**
     * Source object used by concrete view holder.
     *
     * @return instance of {@link ParameterItem}
     */
    @ReturnNonNull
    ParameterItem getSource();
}
