package unnamed;

/**
 * The VoWifi module's manager as VoWifiManager.getInstance() hands it out. Its callers only
 * check that one is there; PlaceholderListener is the one the app creates.
 */
public interface IVoWifiManager {
}
