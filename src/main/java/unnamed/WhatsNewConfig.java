package unnamed;

import java.io.File;

/**
 * File.separator builds the path with the platform separator, which is '/' on Android.
 */
public class WhatsNewConfig {
    /**
     * Relative path of the whatsnew configuration file.
     */
    public static final String configPath = "whatsnew" + File.separator + "config.json";
}
