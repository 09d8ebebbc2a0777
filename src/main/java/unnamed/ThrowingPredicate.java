package unnamed;

public interface ThrowingPredicate<T> {
    boolean test(@NonNullMarker T t) throws Exception;
}
