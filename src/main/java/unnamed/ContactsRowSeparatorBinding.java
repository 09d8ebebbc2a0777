/*
 * Data binding for a contacts separator row; the constructor passes the binding arguments to
 * ViewDataBinding and keeps the row's font text view.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class ContactsRowSeparatorBinding extends ViewDataBinding {
    @NonNull public final FontTextView fontText;

    public ContactsRowSeparatorBinding(Object obj, View view, int viewId, FontTextView viewFontText)
    {
        super(obj, view, viewId);
        fontText = viewFontText;
    }
}
