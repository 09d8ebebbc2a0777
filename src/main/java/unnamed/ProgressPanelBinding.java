/*
 * View binding for the backup progress screen, whose LinearLayout root holds a button, progress
 * wheel, toolbar and text view. inflate builds the layout and looks up each child by id, and the
 * constructor stores the references. getRoot returns the root so the caller can place it in its
 * own view hierarchy.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontButton;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * A progress panel {@link ViewBinding}
 */
public final class ProgressPanelBinding implements ViewBinding {

    @NonNull
    public final FontButton button;

    @NonNull
    public final ProgressWheel progressWheel;

    @NonNull
    public final CustomToolbar toolbar;

    @NonNull
    public final FontTextView textView;

    @NonNull
    public final LinearLayout rootView;

    public ProgressPanelBinding(@NonNull LinearLayout rootView, @NonNull FontButton button, @NonNull ProgressWheel progressWheel,
            @NonNull CustomToolbar toolbar, @NonNull FontTextView textView) {
        this.rootView = rootView;
        this.button = button;
        this.progressWheel = progressWheel;
        this.toolbar = toolbar;
        this.textView = textView;
    }

    /** The backup progress screen (layout backup_progress_fragment), not attached to a parent. */
    @NonNull
    public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.backup_progress_fragment, null, false);
        // The cast requires the layout's root element to be a LinearLayout, otherwise it throws
        // ClassCastException; each child is found by id under that root.
        return new ProgressPanelBinding((LinearLayout) root, root.findViewById(R.id.button),
                root.findViewById(R.id.progress_wheel), root.findViewById(R.id.toolbar), root.findViewById(R.id.text_view));
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same LinearLayout that was passed to the constructor.
        return rootView;
    }
}
