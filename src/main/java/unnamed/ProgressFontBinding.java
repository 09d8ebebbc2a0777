/*
 * Data binding for a layout with a progress wheel and a font text view; the binding arguments go
 * to ViewDataBinding, and only the text view is kept as a field.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class ProgressFontBinding extends ViewDataBinding {
    @NonNull public final FontTextView fontText;

    public ProgressFontBinding(Object obj, View root, int localFieldCount, ProgressWheel pw, FontTextView viewFontText) {
        super(obj, root, localFieldCount);
        fontText = viewFontText;
    }
}
