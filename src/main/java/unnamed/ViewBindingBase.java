/*
 * Abstract data-binding base that exposes the root RelativeLayout of its layout as a non-null
 * field.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chatbots.components.ChatbotFontTextView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public abstract class ViewBindingBase extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * The arguments follow the order the layout binding supplies them.
     */
    public ViewBindingBase(
            Object obj,
            View view,
            int i,
            RelativeLayout relativeLayout,
            ImageView imageView,
            Space space,
            OverlayImageView overlayImageView,
            FontTextView fontTextView,
            FontTextView fontTextView2,
            ChatbotFontTextView chatbotFontTextView,
            FontTextView fontTextView3,
            FontTextView fontTextView4,
            FontTextView fontTextView5,
            FontTextView fontTextView6) {
        // Passes the binding component, root view and local field count to ViewDataBinding.
        super(obj, view, i);

        // Stores the RelativeLayout argument as the root layout.
        rootLayout = relativeLayout;
    }
}
