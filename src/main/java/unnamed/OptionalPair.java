/*
 * Immutable pair of chat list entry holders, either or both of which may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

public class OptionalPair
{

	public final
	@Nullable
	ChatListEntryHolder first;

	public final
	@Nullable
	ChatListEntryHolder second;

	public OptionalPair( @Nullable ChatListEntryHolder first, @Nullable ChatListEntryHolder second )
	{
		this.first = first;
		this.second = second;
	}
}
