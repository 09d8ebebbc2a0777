package unnamed;

/**
 * Holds data together with its decoder and options.
 *
 * @param <DataType> The type of the held data
 */
public class LoadData<DataType> implements DiskCache.SaveCallback {
    public final RequestOptions key;
    public final DataType data;
    public final FileAcceptor<DataType> decoder;

    /**
     * Arguments are stored as given and never checked for null.
     */
    public LoadData(FileAcceptor<DataType> decoder, DataType data, RequestOptions key) {
        this.decoder = decoder;
        this.data = data;
        this.key = key;
    }
}
