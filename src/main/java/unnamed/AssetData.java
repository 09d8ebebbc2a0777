package unnamed;

/**
 * The data of one file that a transfer sends: a local file ({@link LocalFileData}), a url
 * ({@link UrlData}) or an app asset ({@link AssetDataStub}).
 */
public interface AssetData extends Typed {

    String getFileName();

    /**
     * Path of the app asset; only assets have one.
     */
    default String getAssetPath() {
        return null;
    }
}
