/*
 * Data-binding holder for a media preview screen. It keeps non-null references to its views,
 * including a GPU image view, thumbnail and preview images, and two nested bindings for a toolbox
 * and a toolbar. All references are set once in the constructor and never change.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.imagelibrary.gpuimage.GPUImageView;

public abstract class MediaPreviewBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final GPUImageView gpuImage;

    /**
     * Nested binding for an included layout; its own views are reached through it rather than
     * through this class.
     */
    @NonNull
    public final SketchListToolboxBinding toolbarBinding;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final ImageView preview;

    @NonNull
    public final LinearLayout footerContainer;

    @NonNull
    public final RelativeLayout contentContainer;

    @NonNull
    public final ToolbarLayoutBinding headerBinding;

    @NonNull
    public final View separator;

    public MediaPreviewBinding(
            @Nullable Object bindingComponent,
            @NonNull View rootView,
            int localFieldCount,
            @NonNull ConstraintLayout rootContainer,
            @NonNull GPUImageView gpuImage,
            @NonNull SketchListToolboxBinding toolbarBinding,
            @NonNull ImageView thumbnail,
            @NonNull ImageView preview,
            @NonNull LinearLayout footerContainer,
            @NonNull RelativeLayout contentContainer,
            @NonNull ToolbarLayoutBinding headerBinding,
            @NonNull View separator
    ) {
        // The base ViewDataBinding receives the binding component, root view and count of observed
        // local fields before the view references are stored.
        super(bindingComponent, rootView, localFieldCount);
        this.rootContainer = rootContainer;
        this.gpuImage = gpuImage;
        this.toolbarBinding = toolbarBinding;
        this.thumbnail = thumbnail;
        this.preview = preview;
        this.footerContainer = footerContainer;
        this.contentContainer = contentContainer;
        this.headerBinding = headerBinding;
        this.separator = separator;
    }
}
