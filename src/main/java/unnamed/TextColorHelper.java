/*
 * Sets a text view's colour from a theme attribute: AttributeManager turns attrId into a colour
 * resource id, which ContextCompat resolves against the given context.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.AttributeManager;

public final class TextColorHelper {

    public static void applyTextColor(AttributeManager attributes, int attrId, Context context, FontTextView fontTextView) {
        int selectedAttrId = attributes.getResourceId(attrId);
        fontTextView.setTextColor(ContextCompat.getColor(context, selectedAttrId));
    }
}
