/*
 * A TypeToken subclass naming HashMap<NetworkSettingId, NetworkSettingValue>; it adds no members.
 */
package unnamed;

import java.util.HashMap;

public final class PackageIndex extends TypeToken<HashMap<NetworkSettingId, NetworkSettingValue>> {


}
