package unnamed;

public interface ResultSource<T> {

    /**
     * The observer is typed with super T, so an observer of a supertype of T can subscribe.
     */
    void subscribe(@NonNullMarker ResultObserver<? super T> observer);
}
