package unnamed

import com.dortatra.wcl.sdk.filestore.FileStorePath

class FileEntry
{
    // Reading file before it is assigned throws, and getStorePath depends on it.
    @field:JsonField("file")
    private lateinit var file : String
    @field:JsonField("count")
    private var count = 0
    @field:JsonField("folder")
    private var folder : String? = null

    fun getCount() : Int
    {
        return count
    }

    // Parses the stored file string into a FileStorePath
    fun getStorePath() : FileStorePath
    {
        // Each call builds a new path.
        val path = FileStorePath()
        path.parse(file)
        return path
    }

    fun getFolder() : String?
    {
        return folder
    }
}
