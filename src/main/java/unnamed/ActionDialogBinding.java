/*
 * Gives typed access to the views of a dialog layout whose root is a LinearLayout. bind looks each
 * child up by id under the root and hands all of them to the constructor. The constructor keeps
 * only the root, the positive and negative buttons, and the title and message views. getRoot
 * returns that same root for the ViewBinding contract.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontButton;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;

public final class ActionDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final FontButton positiveButton;
    @NonNull
    public final FontButton negativeButton;
    @NonNull
    public final FontTextView titleView;
    @NonNull
    public final FontTextView messageView;

    /**
     * The animation view and the three container layouts are accepted but not stored in any field,
     * so only five references remain after construction.
     */
    public ActionDialogBinding(@NonNull LinearLayout rootView,
                               @NonNull FontButton positiveButton, @NonNull FontButton negativeButton,
                               @NonNull WMCLottieView lottieView, @NonNull LinearLayout layout,
                               @NonNull LinearLayout linearLayout, @NonNull RelativeLayout relativeLayout,
                               @NonNull FontTextView titleView, @NonNull FontTextView messageView) {
        this.rootView = rootView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.titleView = titleView;
        this.messageView = messageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionDialogBinding bind(@NonNull View rootView) {
        // The root is cast to LinearLayout, so any other root type throws ClassCastException.
        // findViewById returns null for an id the layout lacks, and that null is stored as given.
        return new ActionDialogBinding((LinearLayout) rootView, rootView.findViewById(R.id.positive_button),
                rootView.findViewById(R.id.negative_button), rootView.findViewById(R.id.lottie_view),
                rootView.findViewById(R.id.layout), rootView.findViewById(R.id.linear_layout),
                rootView.findViewById(R.id.relative_layout), rootView.findViewById(R.id.title_view),
                rootView.findViewById(R.id.message_view));
    }

}
