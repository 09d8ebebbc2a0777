package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

/**
 * The app's request manager, and the entry to it: Glide builds AppGlideRequests for the app
 * module, so with() hands those out.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Gifs load as the app's WmcGifDrawable (the decoders WMCGlideModule registers for
     * WmcGifDrawable), not as Glide's GifDrawable. The raw return type is what lets this replace
     * RequestManager.asGif; callers take it as GlideRequestBuilder<WmcGifDrawable>.
     */
    @NonNull
    @Override
    @SuppressWarnings("rawtypes")
    public GlideRequestBuilder asGif() {
        return new GlideRequestBuilder<>(glide, this, WmcGifDrawable.class, context);
    }

    @NonNull
    public static AppGlideRequests with(@NonNull Context context) {
        return (AppGlideRequests) Glide.with(context);
    }

    @NonNull
    public static AppGlideRequests with(@NonNull View view) {
        return (AppGlideRequests) Glide.with(view);
    }

    @NonNull
    public static AppGlideRequests with(@NonNull Fragment fragment) {
        return (AppGlideRequests) Glide.with(fragment);
    }
}
