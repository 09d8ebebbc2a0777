package unnamed;

public interface VersionApi 
{
	/**
	 * Asks for upgrade info, sending vendor and version as request parameters.
	 */
	@RequestPath(".")
    @androidx.annotation.NonNull
    Call2<AppUpgradeNewVersionResponse> checkVersion(@RequestParam("client_vendor") @androidx.annotation.NonNull String client_vendor, @RequestParam("client_version") @androidx.annotation.NonNull String client_version);
}
