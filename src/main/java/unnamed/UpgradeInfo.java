package unnamed;

public final class UpgradeInfo 
{
	public final int level;
	@NonNull2
    public final String latestVersion;
	@NonNull2
    public final String upgradeUrl;

    public UpgradeInfo(@NonNull2 String latestVersion, @NonNull2 String upgradeUrl, @NonNull2 String whatsNew, int level) {
        super();
        // All three strings are checked for null before any field is assigned.
        ParamValidator.checkNonNullPairs(latestVersion, "latestVersion", upgradeUrl, "upgradeUrl", whatsNew, "whatsNew");
        this.latestVersion = latestVersion;
        this.upgradeUrl = upgradeUrl;
        this.level = level;
    }
}
