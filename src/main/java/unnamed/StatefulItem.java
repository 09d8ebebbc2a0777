package unnamed;

public interface StatefulItem {

    int getId();

    /**
     * Implementations must return a non-null state id.
     */
    @NonNull2
    String getStateId();
}
