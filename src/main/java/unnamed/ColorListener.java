package unnamed;

/**
 * The color picker of the multi line editor (EditMultiLineFragment): a picked color becomes the
 * line's new color, kept as the "#RRGGBB" text that Color.parseColor reads back, and the save
 * action is checked again. The picker offers no images here.
 */
public final class ColorListener implements ColorPickerListener {
    public final EditMultiLineFragment fragment;

    public ColorListener(EditMultiLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorSelected(int color) {
        fragment.newColor = String.format("#%06X", 0xFFFFFF & color);
        fragment.updateSaveMenuItem();
    }

    @Override
    public void onImageSelected(int resId) {
        UiLog.debug(fragment.logTag, "onImageSelected", "not used for a line color, resId=" + resId);
    }
}
