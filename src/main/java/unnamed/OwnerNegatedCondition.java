package unnamed;

/**
 * Condition that is met when not loading.
 */
public class OwnerNegatedCondition extends StubbedProvider {

    public final GalleryPresenter owner;

    /**
     * Constructor.
     *
     * @param owner The owning {@link GalleryPresenter}.
     */
    public OwnerNegatedCondition(GalleryPresenter owner) {
        this.owner = owner;
    }

    @Override
    public boolean isAvailable() {
        // Reads owner.loading on every call, so the result follows the presenter's current state.
        return !owner.loading;
    }
}
