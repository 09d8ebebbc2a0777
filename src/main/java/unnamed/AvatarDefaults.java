package unnamed;

import sg.caltevia.tpg4gvoice.R;

/**
 * The placeholder style of the avatars a picker list loads without animation, read from the
 * theme once and kept.
 */
public final class AvatarDefaults {

    private static volatile Integer placeholderStyle;

    private AvatarDefaults() {
    }

    /** @return the placeholder style of the picker avatars (read on first use) */
    public static int load() {
        Integer style = placeholderStyle;
        if (style == null) {
            style = EnumValues.findPlaceholderStyle(R.attr.placeholderBackgroundPicker);
            placeholderStyle = style;
        }
        return style;
    }
}
