/*
 * Data-binding holder that exposes a layout's header and footer containers and its
 * GridRecyclerView as final fields, set once in the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView;

public abstract class MediaGridBinding extends ViewDataBinding
{
    @NonNull
    public final FrameLayout headerContainer;

    @NonNull
    public final FrameLayout footerContainer;

    @NonNull
    public final GridRecyclerView itemGrid;

    /**
     * The three views come from the caller; bindingComponent, root and localFieldCount go
     * unchanged to ViewDataBinding.
     */
    public MediaGridBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout headerContainer,
                            FrameLayout footerContainer, GridRecyclerView itemGrid)
    {
        super(bindingComponent, root, localFieldCount);
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.itemGrid = itemGrid;
    }
}
