package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Service configuration of a ClientWrapper: per-app values of the upload switches (UploadFlag).
 * A switch with no value for the app takes its default.
 */
public class ServiceConfig {
    /** appId -> (flag name -> value). */
    public final Map<String, Map<String, Boolean>> appValues = new HashMap<>();

    public boolean isEnabled(String appId, UploadFlag flag) {
        Map<String, Boolean> values = appValues.get(appId);
        Boolean value = values == null ? null : values.get(flag.name);
        return value != null ? value : flag.defaultValue;
    }
}
