/*
 * Shared singleton factory that looks up FirebaseInstanceId from the locator and wraps it in a new
 * Registrar.a.
 */
package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Registrar;

public final class InstanceIdComponentFactory implements ComponentFactory {
    public static final ComponentFactory INSTANCE = new InstanceIdComponentFactory();

    @Override
    public final Object transform(ComponentLocator componentLocator) {
        return new Registrar.a(componentLocator.getService(FirebaseInstanceId.class));
    }
}
