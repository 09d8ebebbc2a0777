package unnamed;

/**
 * A token a TaskSource can be linked to: once the token is canceled, the source's task is
 * canceled too. CompletionHolder is the implementation.
 */
public abstract class CancelToken {
}
