/*
 * One-shot layout listener. On the first global layout it unregisters itself, builds an ImageSize
 * from the ImageView, and asks the fragment to load the contact photo for requestId at that size.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Removes itself after the first layout and passes the view's size to the callback.
 */
public class ImageSizeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	public final ContactEditorFragment	callback;
	public final ImageView				view;
	/**
	 * Passed through unchanged to loadContactPhoto.
	 */
	public final long					requestId;

	public ImageSizeListener(ContactEditorFragment callback, ImageView view, long requestId)
	{
		this.callback = callback;
		this.view = view;
		this.requestId = requestId;
	}

	@Override
	public void onGlobalLayout()
	{

		// Unregistered before loading, so later layout passes do not trigger repeated photo loads.
		CompatUtils.removeLayoutListener(this.view.getViewTreeObserver(), this);
		ImageSize maxDimension = new ImageSize(this.view);
		this.callback.loadContactPhoto(this.requestId, maxDimension);
	}
}
