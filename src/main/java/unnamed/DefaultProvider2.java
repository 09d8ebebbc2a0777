package unnamed;

public final class DefaultProvider2 implements SingletonProvider
{

	/**
	 * Shared instance; the class holds no fields, so one instance serves every caller.
	 */
	@androidx.annotation.NonNull
	public static final DefaultProvider2 INSTANCE = new DefaultProvider2();
}
