package unnamed;

import com.google.firebase.components.Component;

import java.util.HashSet;
import java.util.Set;

/**
 * A node of a dependency graph, wrapping a value and linking it to the
 * nodes that depend on it and the nodes it depends on.
 */
public final class DependencyNode {
    /**
     * This node's intrinsic value.
     */
    public final Component<?> node;
    /**
     * The set of {@link DependencyNode} objects that depend on this node.
     */
    public final Set<DependencyNode> dependents = new HashSet<>();
    /**
     * The set of {@link DependencyNode} objects that this node depends on.
     */
    public final Set<DependencyNode> dependencies = new HashSet<>();

    /**
     * Creates a new DependencyNode object.
     *
     * @param node the wrapped node
     */
    public DependencyNode(Component<?> node) {
        // Both sets start empty. No equals or hashCode is declared here, so the sets hold nodes by
        // identity.
        this.node = node;
    }

    /**
     * Returns true if this node has no dependencies.
     *
     * @return true if this node has no dependencies
     */
    public final boolean hasNoDependencies() {
        // Only dependencies are checked. A node with dependents but no dependencies still returns
        // true.
        return dependencies.isEmpty();
    }
}
