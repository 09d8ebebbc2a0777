package unnamed;

import java.io.File;

/**
 * Class that wraps the data for a File object
 */
public class LocalFileData implements Typed, AssetData {
    /**
     * Immutable holder for a file's name, size, MIME type, File and optional temporary name.
     */
    public final String fileName;
    public final long fileSize;
    public final String mimeType;
    public final File file;
    public final String tempFileName;

    /**
     * Construct the file data
     * @param fileName the file name
     * @param fileSize the file size
     * @param mimeType the mime type
     * @param file the {@link File} object
     */
    public LocalFileData(String fileName, long fileSize, String mimeType, File file) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.file = file;
        // This constructor always leaves tempFileName null. Use the five-argument constructor to
        // set it.
        this.tempFileName = null;
    }

    /**
     * Construct the file data
     * @param fileName the file name
     * @param fileSize the file size
     * @param mimeType the mime type
     * @param file the {@link File} object
     * @param tempFileName the temp FileName
     */
    public LocalFileData(String fileName, long fileSize, String mimeType, File file,
                     String tempFileName) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.file = file;
        this.tempFileName = tempFileName;
    }

    /**
     * get the file type
     * @return the file type
     */
    @Override
    public String getType() {
        // The type reported is the MIME type passed in, unchanged.
        return mimeType;
    }

    /**
     * get the file name
     * @return the file name
     */
    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        // The output includes the File, so it shows the file path whenever the fragment's data is
        // logged.
        return "FileData{" +
                "mFileName='" + fileName + '\'' +
                ", mFileSize=" + fileSize +
                ", mType='" + mimeType +
                ", mFile=" + file +
                ", mTempFileName=" + tempFileName +
                '}';
    }
}
