package unnamed;

/**
 * Maps one value to another.
 */
public interface Mapper<T, U> {

    U apply(T t) throws Exception;
}
