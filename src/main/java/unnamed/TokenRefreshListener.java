/*
 * On each accept callback, synchronizes on the held FirebaseInstanceId.a object and, if its a()
 * returns true, calls i() on the FirebaseInstanceId that owns it; the event argument is not read.
 */
package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;

public final class TokenRefreshListener implements Callback {
   public final FirebaseInstanceId.a tokenLock;

   public TokenRefreshListener(FirebaseInstanceId.a tokenLock) {
      this.tokenLock = tokenLock;
   }

   @Override
   public final void accept(Emitter event) {
      FirebaseInstanceId.a lock = this.tokenLock;
      synchronized(lock) {
         if(lock.a()) {
            FirebaseInstanceId instanceId = lock.this$0;
            TokenStore store = FirebaseInstanceId.j;
            instanceId.i();
         }
      }
   }
}
