/*
 * Implements both listener interfaces without adding any members of its own.
 */
package unnamed;

public class PlaceholderListener implements BaseListener, IVoWifiManager {
}
