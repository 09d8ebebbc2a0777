/*
 * Parcelable holder of an original path, file name and MIME type, all checked by ParamValidator
 * before they are stored. writeToParcel writes the three strings in a fixed order and CREATOR
 * reads them back in that same order, so the two must change together. Equality, hashing and
 * toString all use the same three fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Class holding the necessary data to save a file.
 */
class DocumentSaveFile(originalPath: String, fileName: String, mimeType: String) : Parcelable {
    /**
     * Gets the original path.
     */
    val originalPath: String
    /**
     * Gets the file name.
     */
    val fileName: String
    /**
     * Gets the mime type.
     */
    val mimeType: String

    init {
        // Each value is passed together with its name, which identifies the argument for the
        // validator.
        ParamValidator.checkNonNullPairs(originalPath, "originalPath", fileName,
            "fileName", mimeType, "mimeType")
        this.originalPath = originalPath
        this.fileName = fileName
        this.mimeType = mimeType
    }

    /**
     * Returns 0 because only plain strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is DocumentSaveFile) {
            return false
        }
        if (!originalPath?.equals((obj as DocumentSaveFile).originalPath)!!) {
            return false
        }
        if (!fileName.equals((obj as DocumentSaveFile).fileName)) {
            return false
        }
        return if (!mimeType.equals((obj as DocumentSaveFile).mimeType)) {
            false
        } else true
    }

    override fun hashCode(): Int {
        var result: Int = originalPath.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + mimeType.hashCode()
        return result
    }

    override fun toString(): String {
        return "DocumentSaveFile(originalPath=" + originalPath + ", fileName=" + fileName +
                ", mimeType=" + mimeType + ")"
    }

    /**
     * The order here (path, name, type) must match the three reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(originalPath)
        dest.writeString(fileName)
        dest.writeString(mimeType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentSaveFile> = object : Parcelable.Creator<DocumentSaveFile> {
            override fun createFromParcel(`in`: Parcel): DocumentSaveFile {
                // The !! on each read throws NullPointerException if the parcel holds a null where
                // a string is expected.
                return DocumentSaveFile(`in`.readString()!!, `in`.readString()!!, `in`.readString()!!)
            }

            override fun newArray(size: Int): Array<DocumentSaveFile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
