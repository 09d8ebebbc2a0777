/*
 * Where an image sits relative to its text, or that only text is shown.
 */
package unnamed;

public enum TextImageLayout {
    IMAGE_ON_TOP,
    IMAGE_ON_BOTTOM,
    IMAGE_ON_LEFT,
    ONLY_TEXT
}
