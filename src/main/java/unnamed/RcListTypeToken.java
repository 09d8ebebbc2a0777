/*
 * Empty subclass that fixes List<? extends BackupWhitelist> as TypeToken's type argument, where
 * reflection can read it.
 */
package unnamed;

import java.util.List;

public final class RcListTypeToken extends TypeToken<List<? extends BackupWhitelist>> {
}
