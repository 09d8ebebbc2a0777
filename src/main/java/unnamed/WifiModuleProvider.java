/*
 * Stateless SingletonProvider reached through one shared INSTANCE; it declares no other members.
 */
package unnamed;

public final class WifiModuleProvider implements SingletonProvider
{

	@androidx.annotation.NonNull
	public static final WifiModuleProvider INSTANCE = new WifiModuleProvider();
}
