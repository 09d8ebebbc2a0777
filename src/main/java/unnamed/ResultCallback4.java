package unnamed;

/**
 * Interface that delivers a result
 */
public interface ResultCallback4 {
    /**
     * Result delivered
     *
     * @param result The delivered result
     */
    void onResult(@androidx.annotation.NonNull ResultListener5 result);
}
