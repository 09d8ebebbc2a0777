/*
 * Builds a new set of the four setting key strings on each call.
 */
package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class MuteSettingKeys {

    @androidx.annotation.NonNull
    public static final Set<String> settingKeys() {
        return SetsKt.setOf("settingMute", "settingMuteAllowMentions", "settingBlocked", "settingJunk");
    }
}
