/*
 * Simple XML mapping for a "file" response holding "file-info" entries, each with a size, a name
 * and a "data" element whose url and until attributes are read. strict = false lets the parser
 * skip unknown elements, and every field stays null until filled. @Keep keeps the classes for
 * reflective parsing under code shrinking.
 */
package unnamed

import androidx.annotation.Keep
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Keep
@Root(strict = false, name = "file")
class FileListResponse {

    /**
     * inline = true means the file-info elements sit directly under the root with no wrapping list
     * element.
     */
    @field:ElementList(name = "file-info", inline = true)
    var files: List<FileInfo>? = null

    @Keep
    @Root(strict = false, name = "file-info")
    class FileInfo {

        @field:Element(name = "file-size")
        var fileSize: Long? = null

        @field:Element(name = "file-name")
        var fileName: String? = null

        @field:Element(name = "data")
        var data: LocalFileData? = null

        @Keep
        class LocalFileData {

            @field:Attribute(name = "url")
            var url: String? = null

            @field:Attribute(name = "until")
            var until: String? = null
        }
    }
}
