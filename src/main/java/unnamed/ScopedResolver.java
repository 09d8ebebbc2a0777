/*
 * Narrows a parent ComponentLocator to what one component declared. The constructor sorts each
 * dependency by its direct flag: a value of 0 makes the type available through getService, and any
 * other value through createProvider. A component that publishes events also gets EventPublisher.
 * Any other request throws IllegalArgumentException.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ScopedResolver extends ComponentLocator {
     /**
      * Unmodifiable views over sets built in the constructor.
      */
     public final Set<Class<?>> allowedTypes;
     public final Set<Class<?>> providerTypes;
     /**
      * The component's own published event set, not a copy.
      */
     public final Set<Class<?>> extras;
     public final ComponentLocator parent;

    public ScopedResolver(ComponentDefinition<?> component, ComponentLocator parent) {
        Set<Class<?>> dependencies = new HashSet<>();
        Set<Class<?>> deferred = new HashSet<>();
        for (Dependency dependency : component.dependencies) {
            // Example: a dependency on Foo with direct 0 lets getService(Foo) reach the parent,
            // while createProvider(Foo) throws.
            if (((dependency.direct == 0) ? true : false)) {
                Class<?> type = dependency.type;
                dependencies.add(type);
            } else {
                deferred.add(dependency.type);
            }
        }
        if (!component.publishedEvents.isEmpty()) {
            dependencies.add(EventPublisher.class);
        }
        this.allowedTypes = Collections.unmodifiableSet(dependencies);
        this.providerTypes = Collections.unmodifiableSet(deferred);
        this.extras = component.publishedEvents;
        this.parent = parent;
    }



    @Override
    public final <T> T getService(Class<T> cls) {
        if (this.allowedTypes.contains(cls)) {
            T t = this.parent.getService(cls);
            // EventPublisher is handed out wrapped in ResolverWrapper; every other allowed type
            // comes straight from the parent.
            if (!cls.equals(EventPublisher.class)) {
                return t;
            }
            //noinspection unchecked
            return (T) new ResolverWrapper(this.extras, (EventPublisher) t);
        }
        throw new IllegalArgumentException(String.format("Requesting %s is not allowed.", cls));
    }

    @Override
    public final <T> ValueProvider<T> createProvider(Class<T> cls) {
        if (this.providerTypes.contains(cls)) {
            return this.parent.createProvider(cls);
        }
        throw new IllegalArgumentException(String.format("Requesting Provider<%s> is not allowed.", cls));
    }

    public static final class ResolverWrapper implements EventPublisher {
        public final EventPublisher delegate;

        public ResolverWrapper(Set<Class<?>> set, EventPublisher delegate) {
            this.delegate = delegate;
        }
    }
}
