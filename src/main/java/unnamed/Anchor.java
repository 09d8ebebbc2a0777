package unnamed;

/**
 * Five anchor points: the four corners and the center.
 */
public enum Anchor {
    TOP_LEFT,       // Top left anchor
    TOP_RIGHT,      // Top right anchor
    BOTTOM_LEFT,    // Bottom left anchor
    BOTTOM_RIGHT,   // Bottom right anchor
    CENTER,         // Center anchor
}
