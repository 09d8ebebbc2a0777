/*
 * Reports availability as true only while the owning handler's listener is non-null, and checks
 * this again on every call.
 */
package unnamed;

public class HasValueCheck extends StubbedProvider {

    public final BroadcastChatRevokeHandler parent;

    public HasValueCheck(
        BroadcastChatRevokeHandler owner
    ) {
        parent = owner;
    }

    @Override
    public boolean isAvailable() {
        return parent.listener != null;
    }
}
