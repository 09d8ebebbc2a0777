/*
 * Event bus contract: register a typed callback that receives events on a given executor, or
 * unregister it.
 */
package unnamed;

import java.util.concurrent.Executor;

@CompatAnnotation
public interface EventBusApi {

    @CompatAnnotation
    <T> void unregister(Class<T> clazz, Callback<? super T> onReceive);

    @CompatAnnotation
    <T> void register(Class<T> clazz, Executor executor, Callback<? super T> onReceive);

}
