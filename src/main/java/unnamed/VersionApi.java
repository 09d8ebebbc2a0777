package unnamed;

public interface VersionApi 
{
	/**
	 * Asks for upgrade info, sending vendor and version as request parameters.
	 */
	@RequestPath(".")
    @NonNull2
    Call2<AppUpgradeResponse> checkVersion(@RequestParam("client_vendor") @NonNull2 String client_vendor, @RequestParam("client_version") @NonNull2 String client_version);
}
