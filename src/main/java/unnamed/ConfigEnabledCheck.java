package unnamed;

public class ConfigEnabledCheck extends StubbedProvider {

    public ConfigEnabledCheck(GalleryPresenter presenter) {

        config = presenter;
    }

    public final GalleryPresenter config;

    /**
     * Check if the trigger is available.
     *
     * @return the trigger availability.
     */
    @Override
    public boolean isAvailable() {

        // Read on each call, so availability follows the presenter's loading flag.
        boolean loading = this.config.loading;

        return !loading;
    }
}
