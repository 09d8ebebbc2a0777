/*
 * Available exactly when the wrapped handler's listener is non-null, checked anew on every call.
 */
package unnamed;

public class SessionAwareState extends StubbedProvider {
   public final BroadcastChatRevokeHandler session;

   public SessionAwareState(BroadcastChatRevokeHandler session) {
      this.session = session;
   }

   @Override
   public boolean isAvailable() {
      return this.session.listener != null;
   }
}
