/*
 * Abstract data-binding class for a layout whose bound view is a FrameLayout, kept in frameLayout.
 * inflate builds the SettingsListNavFragmentBinding subclass from the settings_list_nav_fragment
 * layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.R;

public abstract class FrameLayoutDataBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    @NonNull
    public final FrameLayout frameLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    public FrameLayoutDataBinding(Object obj, View view, int i,
                                  FrameLayout frameLayout) {
        super(obj, view, i);
        this.frameLayout = frameLayout;
    }

    /** Layout settings_list_nav_fragment, not attached to a parent. */
    @NonNull
    public static FrameLayoutDataBinding inflate(@NonNull LayoutInflater inflater) {
        // A null root with attachToRoot false gives a view with no parent, which takes no layout
        // params from one.
        return new SettingsListNavFragmentBinding(null, inflater.inflate(R.layout.settings_list_nav_fragment, null, false));
    }

}
