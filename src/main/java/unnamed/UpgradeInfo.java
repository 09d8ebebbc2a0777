/*
 * Immutable upgrade notice holding the latest version, upgrade URL and level. The whatsNew
 * argument is only checked for null.
 */
package unnamed;

public final class UpgradeInfo 
{
	public final int level;
	@androidx.annotation.NonNull
    public final String latestVersion;
	@androidx.annotation.NonNull
    public final String upgradeUrl;

    public UpgradeInfo(@androidx.annotation.NonNull String latestVersion, @androidx.annotation.NonNull String upgradeUrl, @androidx.annotation.NonNull String whatsNew, int level) {
        super();
        // Validation runs before any field is set, so all three strings must be non-null.
        ParamValidator.checkNonNullPairs(latestVersion, "latestVersion", upgradeUrl, "upgradeUrl", whatsNew, "whatsNew");
        this.latestVersion = latestVersion;
        this.upgradeUrl = upgradeUrl;
        this.level = level;
    }
}
