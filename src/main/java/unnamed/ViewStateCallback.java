package unnamed;

/**
 * Sketch screen state a tool asks for: showing the crop tools' tab.
 */
public interface ViewStateCallback {

    void onShowCropToolbox();
}
