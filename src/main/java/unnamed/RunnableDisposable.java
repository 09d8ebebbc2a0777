package unnamed;

/**
 * A Disposable container that manages a Runnable as its resource.
 *
 */
public final class RunnableDisposable extends ReferenceHolder<Runnable> {
    /**
     * Fixed so serialized forms stay compatible across builds.
     */
    private static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    public String toString() {
        // Reports disposed when the held runnable is null, then prints the runnable itself.
        return StringBuilderUtils.builderOf("RunnableDisposable(disposed=").append(get() == null).append(", ").append(get()).append(")").toString();
    }
}
