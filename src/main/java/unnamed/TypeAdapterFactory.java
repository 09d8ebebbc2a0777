package unnamed;

/**
 * Factory that creates {@link ValueAdapter} instances for type tokens.
 */
public interface TypeAdapterFactory {

    <T> ValueAdapter<T> create(Gson gson, TypeToken<T> type);

}
