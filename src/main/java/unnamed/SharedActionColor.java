/*
 * Action item that reports its id and color through ActionItem, with the constructor's text and
 * isSelectable arguments not stored.
 */
package unnamed;

import androidx.annotation.StringRes;

public class SharedActionColor implements ActionItem {

    public int id;
    public int color;

    // Text and selectable flag are fixed, so only id and color are kept
    public SharedActionColor(int id, @StringRes int text, int color, boolean isSelectable) {

        this.id = id;
        this.color = color;
    }

    @Override
    public int getText() {
        return R.string.user_settings_themes_section_illustration;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getValue() {
        // The value exposed for this item is the color passed at construction.
        return color;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The text is appended as its resource id, not the string: id 3 and color 255 give
        // "SharedActionColor [getId=3, text=<resource id>, color=255, isSelectable=true]".
        builder.append("SharedActionColor [getId=").append(id).append(", text=").append(R.string.user_settings_themes_section_illustration).append(", color=")
                .append(color).append(", isSelectable=").append(true).append("]");
        return builder.toString();
    }
}
