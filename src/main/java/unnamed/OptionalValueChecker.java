/*
 * Reports the value as available only while the wrapped handler's listener field is non-null.
 */
package unnamed;

public class OptionalValueChecker extends StubbedProvider

{
	public final BroadcastChatRevokeHandler state;

	@Override
	public boolean isAvailable() {
		if (this.state.listener == null){
			return false;
		}
		return true;
	}

	public OptionalValueChecker(BroadcastChatRevokeHandler callState){
		this.state = callState;
	}
}
