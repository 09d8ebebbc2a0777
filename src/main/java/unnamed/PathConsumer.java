package unnamed;

/**
 * Callback that receives a path.
 */
public interface PathConsumer {

    /**
     * Receives a path.
     *
     * @param path the path
     */
    void accept(@ParameterMarker String path);
}
