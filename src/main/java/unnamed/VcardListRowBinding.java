/*
 * Holds typed, non-null fields for five views of a vCard list row. The subclass looks them up in
 * the inflated layout and passes them in, and code that shows a row reads them from here.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * Abstract class representation for the custom layout file
 */
public abstract class VcardListRowBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final FontTextView titleView;

    @NonNull
    public final FontTextView subtitleView;

    @NonNull
    public final FontTextView timeView;

    /**
     * The fields are final and set only here, so every view must already be found by the time this
     * constructor runs; localFieldCount goes to ViewDataBinding unchanged.
     */
    public VcardListRowBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, LinearLayout subContainer, RelativeLayout container, FontTextView titleView, FontTextView subtitleView, FontTextView timeView) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.timeView = timeView;
    }
}
