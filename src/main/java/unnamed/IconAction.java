package unnamed;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * A toolbar item of the shared sketch / shared map screens shown as an icon with a label.
 */
public class IconAction implements ActionItem {

    public final int id;
    @StringRes
    public final int text;
    @DrawableRes
    public final int icon;
    public final boolean selectable;

    public IconAction(int id, @StringRes int text, @DrawableRes int icon, boolean selectable) {
        this.id = id;
        this.text = text;
        this.icon = icon;
        this.selectable = selectable;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getText() {
        return text;
    }

    @Override
    public int getValue() {
        return icon;
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }
}
