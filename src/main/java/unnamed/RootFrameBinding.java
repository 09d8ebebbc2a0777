package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding with a FrameLayout root. The second frame argument is accepted but not stored.
 */
public final class RootFrameBinding implements ViewBinding {
    
    @NonNull
    public final FrameLayout root;
    
    public RootFrameBinding(@NonNull FrameLayout root_
            , @NonNull FrameLayout rootFrame) {
        this.root = root_;
    }
    
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
