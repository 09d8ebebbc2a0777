package unnamed

import androidx.annotation.Keep
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Parsed file-resume-info element, holding the file range.
 */
@Keep
@Root(name = "file-resume-info", strict = false)
class FileResumeInfo {
    /*
     * The byte range
     */
    @Element(name = "file-range")
    var fileRange: FileRange? = null

    /**
     * With strict = false, unknown attributes and elements are ignored during parsing. start and
     * end stay 0 until they are parsed.
     */
    @Keep
    @Root(name = "file-range", strict = false)
    class FileRange {
        /*
         * Range start
         */
        @Attribute(name = "start")
        var start: Long = 0

        /*
         * Range end
         */
        @Attribute(name = "end")
        var end: Long = 0
    }
}
