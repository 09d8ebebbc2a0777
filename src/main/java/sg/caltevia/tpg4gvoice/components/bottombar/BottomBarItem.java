/*
 * Describes one bottom-bar entry identified by a string key, with optional title and icon resource
 * ids that are resolved through the application context each time they are read.
 */
package sg.caltevia.tpg4gvoice.components.bottombar;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;

import unnamed.StringBuilderUtils;

public class BottomBarItem {
    public ItemListener listener;
    public String key = null;
    /**
     * -1 means no resource here, since only positive ids are resolved.
     */
    public int titleResId = -1;
    public int iconResId = -1;

    public BottomBarItem(String key) {
        this.key = key;
    }

    public Drawable getIcon() {
        Drawable icon = null;
        if (iconResId > 0) {
            boolean debugMode = WmcApplication.debugMode;
            icon = ContextCompat.getDrawable(COMLibApp.getContext(), iconResId);
        }

        return icon;
    }

    /**
     * The isEmpty(null) test is always true, so the result is the trimmed string for a positive
     * titleResId and an empty string otherwise.
     */
    public String getTitle() {
        String title = null;
        if (TextUtils.isEmpty(null)) {
            if (titleResId > 0) {
                boolean debugMode = WmcApplication.debugMode;
                title = COMLibApp.getContext().getString(titleResId);
            } else {
                title = "";
            }
        }
        title = title.trim();
        return title;
    }

    /**
     * Only the key decides equality, so two items with the same key, or both with a null key, are
     * equal; the classes must match exactly, so a subclass instance never equals a BottomBarItem.
     * hashCode uses the same key, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (BottomBarItem.class != obj.getClass()) {
            return false;
        }
        BottomBarItem that = (BottomBarItem) obj;
        if (key == null) {
            if (that.key != null) {
                return false;
            }
        } else if (!key.equals(that.key)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder buf = StringBuilderUtils.builderOf("id=");
        buf.append(key);
        return buf.toString();
    }

    public interface ItemListener {
        /** The item's action was triggered. Nothing to do by default. */
        default void onAction() {
        }
    }
}
