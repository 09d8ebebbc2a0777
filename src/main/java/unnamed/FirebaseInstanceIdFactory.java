package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;

public final class FirebaseInstanceIdFactory implements Transformer2 {
   /**
    * Shared and stateless. Each transform builds a new FirebaseInstanceId.
    */
   public static final Transformer2 INSTANCE = new FirebaseInstanceIdFactory();

   @Override
   public final Object transform(ComponentLocator locator) {
      return new FirebaseInstanceId(locator.getService(AppInstance.class), locator.getService(EventBusApi.class));
   }
}
