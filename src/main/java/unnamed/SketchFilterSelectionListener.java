package unnamed;

/**
 * Row selection in the sketch screen's filter toolbox: the chosen filter is applied to the image.
 */
public final class SketchFilterSelectionListener implements IntCallback {
    public final SketchFragment fragment;

    public SketchFilterSelectionListener(SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(int position) {
        // A selection that arrives after the screen is gone changes nothing.
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return;
        }
        fragment.selectFilter(position, true);
    }
}
