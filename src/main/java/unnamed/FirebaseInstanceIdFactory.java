/*
 * Shared, stateless factory that builds a new FirebaseInstanceId on each transform call, using the
 * AppInstance and EventBusApi services the locator returns.
 */
package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;

public final class FirebaseInstanceIdFactory implements ComponentFactory {
   public static final ComponentFactory INSTANCE = new FirebaseInstanceIdFactory();

   @Override
   public final Object transform(ComponentLocator locator) {
      return new FirebaseInstanceId(locator.getService(AppInstance.class), locator.getService(EventBusApi.class));
   }
}
