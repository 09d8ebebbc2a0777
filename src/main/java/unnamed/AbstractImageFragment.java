package unnamed;

import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.CallSuper;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

/**
 * Base class for fragments displaying a single image on a {@link ImageView}.
 */
public abstract class AbstractImageFragment extends MediaPreviewPageFragment {

    public ImageView imageView;
    public ImageView.ScaleType originalScaleType;

    @Override
    @CallSuper
    public void bindContent() {
        // Skips binding when the fragment is not alive, since getView() is dereferenced below.
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        imageView = getView().findViewById(R.id.image_view);
        // Saved so onPageReady can restore whatever scale type was set after binding.
        originalScaleType = imageView.getScaleType();
    }

    @Override
    public void onPageReady() {
        // Needs bindContent to have run first; until then imageView is null.
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        // make sure to clear previous images from the image view
        GlideRequestManager.with(imageView.getContext()).clear(imageView);

        // restore the scale type and set the placeholder image
        imageView.setScaleType(originalScaleType);
        imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(getPlaceholderAttr()));
    }

    /**
     * @return the theme attribute of the placeholder image
     */
    @AttrRes
    public abstract int getPlaceholderAttr();
}
