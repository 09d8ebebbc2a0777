/*
 * Stateless provider reached through its one shared INSTANCE.
 */
package unnamed;

public final class EmptyProvider implements SingletonProvider 
{
	@androidx.annotation.NonNull
    public static final EmptyProvider INSTANCE = new EmptyProvider();
}
