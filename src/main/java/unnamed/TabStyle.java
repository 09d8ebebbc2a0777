/*
 * Builds the icon, color and label used to style a tab for a numeric tab type. forType resolves
 * theme attributes through AttributeManager into a drawable id and a color. It takes the label
 * from the items_messages_folder string array, upper-cased in the app's current locale and
 * prefixed with a space.
 */
package unnamed;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;

public class TabStyle {

    public String label;
    /**
     * Drawable resource id; it stays 0 when forType gets an unmatched type.
     */
    @DrawableRes
    public int iconRes;
    /**
     * A resolved color value, not a resource id.
     */
    @ColorInt
    public int colorValue;

    public TabStyle(int type, @NonNull String label, @DrawableRes int iconRes, @ColorInt int colorValue) {
        this.label = label;
        this.iconRes = iconRes;
        this.colorValue = colorValue;
    }

    @NonNull
    public static TabStyle forType(int type) {

        int colorValue = 0;
        int iconRes = 0;
        String label = "";
        AttributeManager manager;
        boolean small = WmcApplication.debugMode;
        // The array is read for every type, including type 1 and unmatched types that use no
        // label, and it needs at least four entries because types 5 and 6 read index 3.
        String[] tabItems = COMLibApp.getContext().getResources().getStringArray(R.array.items_messages_folder);

        // Types 2 to 6 map to array indexes 0 to 3, with 5 and 6 sharing index 3. Type 1 gets an
        // icon and a color but an empty label. Any other type returns icon 0, color 0 and an empty
        // label.
        switch (type) {
            case 1:
                manager = AttributeManager.INSTANCE;
                iconRes = manager.getResourceId(R.attr.ds_ic_app_bar_contacts);
                // A color goes from theme attribute to resource id through AttributeManager, then
                // to a color value through ContextCompat.getColor.
                colorValue = ContextCompat.getColor(COMLibApp.getContext(), manager.getResourceId(R.attr.colorContactsTab));
                break;

            case 2:
                manager = AttributeManager.INSTANCE;
                iconRes = manager.getResourceId(R.attr.ds_ic_app_bar_chat);
                colorValue = ContextCompat.getColor(COMLibApp.getContext(), manager.getResourceId(R.attr.colorChatTab));
                // Example: if tabItems[0] is "chats", the label becomes " CHATS", with a leading
                // space.
                label = " " + tabItems[0].toUpperCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
                break;

            case 3:
                manager = AttributeManager.INSTANCE;
                iconRes = manager.getResourceId(R.attr.ds_ic_app_bar_calls);
                colorValue = ContextCompat.getColor(COMLibApp.getContext(), manager.getResourceId(R.attr.colorCallsTab));
                label = " " + tabItems[1].toUpperCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
                break;

            case 4:
                manager = AttributeManager.INSTANCE;
                iconRes = manager.getResourceId(R.attr.ds_ic_app_bar_groups);
                colorValue = ContextCompat.getColor(COMLibApp.getContext(), manager.getResourceId(R.attr.colorGroupsTab));
                label = " " + tabItems[2].toUpperCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
                break;

            case 5:
            case 6:
                manager = AttributeManager.INSTANCE;
                iconRes = manager.getResourceId(R.attr.ds_ic_app_bar_news);
                colorValue = ContextCompat.getColor(COMLibApp.getContext(), manager.getResourceId(R.attr.colorNewsTab));
                label = " " + tabItems[3].toUpperCase(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale());
                break;
        }

        return new TabStyle(type, label, iconRes, colorValue);
    }
}
