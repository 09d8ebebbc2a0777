/*
 * Reports availability as true exactly when the wrapped handler's callback is non-null, checked on
 * each call.
 */
package unnamed;

public class SessionCheck extends StubbedProvider {
    public final SingleChatRevokeHandler session;

    public SessionCheck(SingleChatRevokeHandler session) {
        this.session = session;
    }

    @Override
    public boolean isAvailable() {
        return session.callback != null;
    }
}
