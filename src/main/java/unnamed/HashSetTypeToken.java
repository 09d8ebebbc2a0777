/*
 * Empty TypeToken subclass that fixes the type argument HashSet<NetworkSettingId>.
 */
package unnamed;

import java.util.HashSet;

public final class HashSetTypeToken extends TypeToken<HashSet<NetworkSettingId>> {
}
