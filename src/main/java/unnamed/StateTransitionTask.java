/*
 * Drives endless scrolling in the gallery. Reaching the end asks the fragment's gallery presenter
 * to load more, which is skipped while no model is set. Scrolling back does nothing.
 */
package unnamed;

public class StateTransitionTask extends EndlessScrollListener {
    public final GalleryFragment owner;

    public StateTransitionTask(GalleryFragment galleryFragment, int i, int i2) {
        super(i, i2);
        this.owner = galleryFragment;
    }

    @Override
    public void onLoadNext() {
        GalleryModel model = this.owner.galleryModel;
        if (model != null) {
            ((GalleryPresenter) model).loadMore();
        }
    }

    @Override
    public void onLoadPrevious() {
    }
}
