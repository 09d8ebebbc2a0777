/*
 * Mutable holder of palette layout and selection settings: orientation, color array and index
 * range, items, width bounds, selected item, highlight color, spacing and padding, all public and
 * unchecked.
 */
package unnamed;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class PaletteState {
    public boolean isVertical;

    @ColorInt
    public int[] colors = null;

    public int startIndex = 0;

    public int endIndex = 0;

    /**
     * The individual items in the palette
     */
    public final List<PaletteItem> items = new ArrayList<>();

    public int minWidth;

    public int maxWidth;

    public PaletteItem selectedItem;

    @ColorInt
    public int highlightColor;

    public int spacing;

    public int padding;
}
