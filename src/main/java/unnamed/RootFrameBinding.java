/*
 * View binding for the root_frame layout. It inflates the layout without a parent and keeps the
 * root FrameLayout, which getRoot returns.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import sg.caltevia.tpg4gvoice.R;

public final class RootFrameBinding implements ViewBinding {
    
    @NonNull
    public final FrameLayout root;
    
    public RootFrameBinding(@NonNull FrameLayout root_
            , @NonNull FrameLayout rootFrame) {
        this.root = root_;
    }
    
    /** Layout root_frame, not attached to a parent. */
    @NonNull
    public static RootFrameBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.root_frame, null, false);
        // The layout's root must be a FrameLayout, otherwise the cast throws. The looked-up frame
        // is passed but not kept.
        return new RootFrameBinding((FrameLayout) root, root.findViewById(R.id.root_frame));
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
