/*
 * Holds one entry that Gson fills from the JSON keys "file", "count" and "folder". Getters expose
 * the entry, turning the file string into a FileStorePath on each call.
 */
package unnamed

import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.google.gson.annotations.SerializedName

class FileEntry
{
    @field:SerializedName("file")
    private lateinit var file : String
    @field:SerializedName("count")
    private var count = 0
    @field:SerializedName("folder")
    private var folder : String? = null

    fun getCount() : Int
    {
        return count
    }

    // Parses the stored file string into a FileStorePath
    fun getStorePath() : FileStorePath
    {
        // Reading the lateinit file throws if it was never assigned, as when the JSON has no
        // "file" key.
        return FileStorePath(file)
    }

    fun getFolder() : String?
    {
        return folder
    }
}
