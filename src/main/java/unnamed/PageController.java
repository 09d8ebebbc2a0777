package unnamed;

public interface PageController {

    /**
     * Callers must handle a null model.
     */
    @MaybeNull
    EnabledSnapshot getModel();

    boolean isReady();
}
