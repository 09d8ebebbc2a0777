/*
 * Maps an integer attribute value to one of four avatar shapes. Each shape owns one distinct bit,
 * so a single bitwise AND tests a value against a shape.
 */
package unnamed;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.AttributeManager;

public enum AvatarShape {
    ROUND(1),
    SQUARE(2),
    ROUNDED_SQUARE(4),
    HEXAGON(8);

    public int mask;

    AvatarShape(int mask) {
        this.mask = mask;
    }

    @NonNull
    public static AvatarShape fromMask(int avatarShapeResId) {
        // The argument is a resource id, and its value is read through AttributeManager. Shapes
        // are tested in declaration order, so a value of 10 (bits 2 and 8) yields SQUARE, and 0
        // yields SQUARE through the fallback.
        int avatarShapeValue = AttributeManager.INSTANCE.getData(avatarShapeResId);
        AvatarShape[] values = AvatarShape.values();
        for (AvatarShape shape : values) {
            if ((shape.mask & avatarShapeValue) > 0) {
                return shape;
            }
        }

        // fallback when no shape matches the value
        return SQUARE;
    }
}
