/*
 * Builds a dependency container in its constructor. It gathers an event bus built on the given
 * executor, the components of each provider and the extra components, then sorts them so that each
 * component comes after the components it needs. It then registers one lazily created provider per
 * component under every interface that component provides. Construction throws when two components
 * provide the same interface, when the dependencies form a cycle, or when a required dependency
 * has no provider.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Container that orders the registered components by their dependencies and provides them by type.
 */
public final class ComponentRegistry2 extends ComponentLocator {
    public final Map<Class<?>, DoubleCheckProvider<?>> componentsByType = new HashMap<>();
    public final EventBus executorHolder;
    public final List<Component<?>> components;


    public ComponentRegistry2(
            Executor defaultExecutor, Iterable<ComponentProvider> componentProviders, Component... additionalComponents) {
        executorHolder = new EventBus(defaultExecutor);

        final ArrayList<Component<?>> models = new ArrayList<>();
        // The event bus is registered first as an ordinary component, so others can depend on it
        // as EventBus, EventBusApi or Marker2.
        models.add(Component.of(executorHolder, EventBus.class, EventBusApi.class, Marker2.class));

        for (ComponentProvider componentProvider : componentProviders) {
            models.addAll(componentProvider.getComponents());
        }
        Collections.addAll(models, additionalComponents);

        final HashMap<Class<?>, DependencyNode> allNodes = new HashMap<>(models.size());
        for (Component<?> model : models) {
            final DependencyNode node = new DependencyNode(model);
            for (Class<?> type : model.providedInterfaces) {
                // All of a component's interfaces map to one shared node. Two components that both
                // list the same interface fail here.
                final DependencyNode old = allNodes.put(type, node);
                if (old != null) {
                    throw new IllegalArgumentException(String.format("Multiple components provide %s.", type));
                }
            }
        }

        // Only dependencies with injection 0 become ordering edges, and dependencies on a type no
        // component provides are skipped here and checked at the end. Despite the names, a node's
        // dependents hold the providers it uses, and a provider's dependencies hold the nodes that
        // use it.
        for (DependencyNode node : allNodes.values()) {
            for (Dependency dependency : node.node.dependencies) {
                if (dependency.injection == 0) {
                    final DependencyNode dependent = allNodes.get(dependency.type);
                    if (dependent != null) {
                        node.dependents.add(dependent);
                        dependent.dependencies.add(node);
                    }
                }
            }
        }

        // The sort starts from nodes that no other node uses, so the sequence lists consumers
        // before the components they consume.
        final HashSet<DependencyNode> mutableNodes = new HashSet<>(allNodes.values());
        final HashSet<DependencyNode> initializableNodes = new HashSet<>();
        for (DependencyNode node : mutableNodes) {
            if (node.hasNoDependencies()) {
                initializableNodes.add(node);
            }
        }

        final List<Component<?>> initializationSequence = new ArrayList<>();
        while (!initializableNodes.isEmpty()) {
            final DependencyNode node = initializableNodes.iterator().next();
            initializableNodes.remove(node);

            initializationSequence.add(node.node);

            for (DependencyNode dependent : node.dependents) {
                dependent.dependencies.remove(node);
                if (dependent.hasNoDependencies()) {
                    initializableNodes.add(dependent);
                }
            }
        }

        // Fewer sequenced components than models means some nodes never ran out of users. The
        // nodes reported are those still both used by others and using others.
        if (initializationSequence.size() != models.size()) {
            final List<Component<?>> unsatisfiedNodes = new ArrayList<>();
            for (DependencyNode node : mutableNodes) {
                if (!node.hasNoDependencies() && !node.dependents.isEmpty()) {
                    unsatisfiedNodes.add(node.node);
                }
            }
            throw new DependencyCycleException(unsatisfiedNodes);
        }
        // Reversing puts providers before their consumers. For example, if A needs B, the sort
        // produces A, B and the reversed list is B, A.
        Collections.reverse(initializationSequence);

        components = Collections.unmodifiableList(initializationSequence);

        // One DoubleCheckProvider is shared by all interfaces of a component, so asking for any of
        // them yields the same provider.
        for (Component<?> component : components) {
            final DoubleCheckProvider<?> value = new DoubleCheckProvider<>(
                    component.factory, new ScopedResolver(
                    component, this));
            for (Class<?> anInterface : component.providedInterfaces) {
                componentsByType.put(anInterface, value);
            }
        }

        for (final Component<?> component : components) {
            for (Dependency dependency : component.dependencies) {
                // Only requirement 1 is enforced here. Dependencies with other requirement values
                // may stay unmet without an error.
                if (dependency.requirement == 1 && !componentsByType.containsKey(dependency.type)) {
                    throw new SimpleErrorException(String.format("Unsatisfied dependency for component %s: %s", component, dependency.type));
                }
            }
        }
    }

    @Override
    public final <T> ValueProvider2<T> createProvider(Class<T> anInterface) {
        Preconditions2.checkNotNull(anInterface, "Null interface requested.");
        // Returns null for an interface that no component provides, and the cast to the requested
        // type is unchecked.
        return (ValueProvider2<T>) componentsByType.get(anInterface);
    }
}
