/*
 * Static slot for one CoreService reference, null until some code assigns it.
 */
package unnamed;

public final class CoreHolder {
    public static CoreService coreService;
}
