package unnamed;

/**
 * An event of type T as the event bus (EventBus) queues it and hands it to the callbacks
 * registered for its type (Callback.accept).
 */
public final class Emitter<T> {
}
