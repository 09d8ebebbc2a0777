/*
 * Copies the five fields of a parsed push file info into a PushFileInfo and maps null input to
 * null.
 */
package unnamed

import com.dortatra.wcl.sdk.push.PushWCSParser

object PushFileInfoMapper {

    @JvmStatic
    fun toFileInfo(fileInfo: PushWCSParser.File.Info?): PushFileInfo? {
        return if (fileInfo != null) PushFileInfo(
            size = fileInfo.size,
            validity = fileInfo.validity,
            url = fileInfo.url,
            filename = fileInfo.filename,
            contentType = fileInfo.contentType
        ) else null
    }
}
