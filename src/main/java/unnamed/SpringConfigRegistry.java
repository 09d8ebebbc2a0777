/*
 * Maps each registered Rebound SpringConfig to a display name. The shared DEFAULT instance starts
 * with the library's default config, registered as "default config".
 */
package unnamed;

import com.facebook.rebound.SpringConfig;

import java.util.HashMap;
import java.util.Map;

public class SpringConfigRegistry {
  public static final SpringConfigRegistry DEFAULT = new SpringConfigRegistry(true);

  public final Map<SpringConfig, String> configs = new HashMap<>();

  public SpringConfigRegistry(boolean addDefaultConfig) {
    // Registers the default SpringConfig when asked to.
    if (addDefaultConfig) {
      SpringConfig base = SpringConfig.defaultConfig;
      if (base == null) {
        // Fails before anything is registered if the library's static default config is null.
        throw new IllegalArgumentException("springConfig is required");
      }

      // A config that is already present keeps its existing name.
      if (!configs.containsKey(base)) {
        configs.put(base, "default config");
      }
    }
  }

}
