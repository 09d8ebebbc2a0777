package unnamed;

/**
 * @param <T> bound type
 */
@CompatAnnotation
public interface BoundedTypeContract<T extends LifecycleCallbacks> {
}
