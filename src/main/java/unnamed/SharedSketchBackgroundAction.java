/*
 * Draws a shared sketch's background by loading its stored image with Glide and setting the result
 * as the drawing area's background. The action cannot be undone.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.signature.ObjectKey;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.imagelibrary.components.DrawArea;

import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

public class SharedSketchBackgroundAction extends BaseFlagEntry {
    public FileStorePath filePath;
    public int variant;

    public SharedSketchBackgroundAction(FileStorePath filePath, boolean isOwn, int variant) {
        super(isOwn);
        this.filePath = filePath;
        this.variant = variant;

        this.label = "SharedSketchActionBackgroundImage";
    }

    @Override
    public void setDrawArea(final DrawArea drawArea) {
        if (drawArea != null) {
            //the differences between the variants
            final String paramString = enabled ? "" : Integer.toString(variant);
            final String signature = filePath.getPath() + paramString;

            //unique cache key for each variant of the image
            final ObjectKey sketchUniqueKey = new ObjectKey(signature);

            //simple load of the image
            GlideRequestBuilder requestBuilder = GlideRequestManager
                    .with(drawArea.getContext())
                    .load(FileStore.fullpath(filePath))
                    .apply(new GlideOptions2().signature(sketchUniqueKey));

            // Returning true tells Glide the resource was handled here, so it is not also
            // delivered to the submit target.
            requestBuilder.listener(new BaseGlideListener() {
                @Override
                public boolean onResourceReady(@NonNull Object resource, @NonNull Object target, @NonNull Target target2, @NonNull DataSource dataSource, boolean isFirstResource) {
                    final Drawable drawable = (Drawable) resource;
                    drawArea.setBackground(drawable);
                    return true;
                }
            });

            // The image is requested at the area's current width and height, so the area must
            // already be measured for the decoded size to fit it.
            requestBuilder.submit(drawArea.getAreaWidth(), drawArea.getAreaHeight());

        } else {
            // A null area is logged, and no load is started.
            UiLog.error(this.label, "draw", "Draw are is invalid");
        }
    }

    @Override
    public boolean canUndo() {
        //background actions don't have an undo feature
        return false;
    }
}
