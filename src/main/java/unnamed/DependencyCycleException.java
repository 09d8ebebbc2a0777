/*
 * Runtime exception that keeps the list of components forming a dependency cycle and builds its
 * message from them.
 */
package unnamed;

import java.util.Arrays;
import com.google.firebase.components.Component;

import java.util.List;

@ExperimentalApi3
public class DependencyCycleException extends MessageRuntimeException {

    public final List<Component<?>> dependencyCycle;

    @ExperimentalApi3
    public DependencyCycleException(List<Component<?>> dependencyCycle) {
        super(buildMessage(dependencyCycle));
        this.dependencyCycle = dependencyCycle;
    }

    private static String buildMessage(List<Component<?>> dependencyCycle) {
        // Arrays.toString gives a bracketed, comma-separated form, e.g. "Dependency cycle
        // detected: [A, B]".
        return "Dependency cycle detected: " + Arrays.toString(dependencyCycle.toArray());
    }
}
