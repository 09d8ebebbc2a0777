package unnamed;

/**
 * Lets a revoke task of a single chat run only while its handler still has a callback.
 */
public class RevokeHandlerChecker extends StubbedProvider
{
	public final SingleChatRevokeHandler handler;

	public RevokeHandlerChecker(SingleChatRevokeHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean isAvailable() {
		// Checked again on every call, so a handler released meanwhile stops the task.
		return this.handler.callback != null;
	}
}
