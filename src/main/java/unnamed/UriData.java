/*
 * Describes content reached through an Android Uri: its file name, size and type. The type is
 * exposed through the Typed interface.
 */
package unnamed;

import android.net.Uri;

public class UriData implements Typed {

    public final Uri sourceUri;

    public final String fileName;

    public final long fileSize;

    public final String type;

    public UriData(String fileName, long fileSize, String type, Uri sourceUri) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.type = type;
        this.sourceUri = sourceUri;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string from the fields; a null field prints as null.
        return "UriData{mSourceUri=" + this.sourceUri +
                ", mFileName='" + this.fileName + '\'' +
                ", mFileSize=" + this.fileSize +
                ", mType='" + this.type +
                ", mSourceUri='" + this.sourceUri +
                '}';
    }
}
