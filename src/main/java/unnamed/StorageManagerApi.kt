package unnamed

/**
 * The app's storage folders, as StorageManager.getInstance() hands them out ([StoragePathProvider]
 * is the implementation). A path getter creates its folder when it is missing.
 */
interface StorageManagerApi {
    val applicationInfoPath: String
    val avatarsPath: String
    val sharedSketchAndMapPath: String
    val miscPath: String
    val defaultPath: String
    val receivedPath: String
    val selfieStickersPath: String

    /** The folder of a [purpose] (received, avatars, ...) under the base directory that [fileCategory] selects. */
    fun getPath(purpose: Int, fileCategory: Int): String

    fun getFilesDirPath(): String

    fun getExternalFilesDirPath(): String
}
