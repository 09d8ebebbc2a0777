package unnamed;

/**
 * Told of a pick in a ColorPickerView: a colour swatch (the colour) or an image swatch (its
 * drawable resource id).
 */
public interface ColorPickerListener {

    void onColorSelected(int color);

    void onImageSelected(int resId);
}
