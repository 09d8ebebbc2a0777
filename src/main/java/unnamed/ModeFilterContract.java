package unnamed;

/**
 * Tells whether a configuration mode code stands for a mode the provisioning config knows (the
 * check its message info holds for the mode field).
 */
public interface ModeFilterContract {

    boolean isModeSupported(int configModeCode);
}
