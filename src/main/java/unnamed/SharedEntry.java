package unnamed;

import android.net.Uri;

/**
 * One part of an MMS body: its content type, character set (MIBenum), names, and its data, held
 * in memory or, for a file that is only referenced, at dataUri.
 */
public class SharedEntry {

    /** Where the data is read from when it is not held in memory. */
    public Uri dataUri;

    private byte[] data;
    private int charset;
    private byte[] contentType;
    private byte[] contentId;
    private byte[] contentLocation;
    private byte[] contentDisposition;
    private byte[] contentTransferEncoding;
    private byte[] name;
    private byte[] filename;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getCharset() {
        return charset;
    }

    public void setCharset(int charset) {
        this.charset = charset;
    }

    public byte[] getContentType() {
        return contentType;
    }

    public void setContentType(byte[] contentType) {
        this.contentType = contentType;
    }

    public byte[] getContentId() {
        return contentId;
    }

    public void setContentId(byte[] contentId) {
        this.contentId = contentId;
    }

    public byte[] getContentLocation() {
        return contentLocation;
    }

    public void setContentLocation(byte[] contentLocation) {
        this.contentLocation = contentLocation;
    }

    public byte[] getContentDisposition() {
        return contentDisposition;
    }

    public void setContentDisposition(byte[] contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public byte[] getContentTransferEncoding() {
        return contentTransferEncoding;
    }

    public void setContentTransferEncoding(byte[] contentTransferEncoding) {
        this.contentTransferEncoding = contentTransferEncoding;
    }

    public byte[] getName() {
        return name;
    }

    public void setName(byte[] name) {
        this.name = name;
    }

    public byte[] getFilename() {
        return filename;
    }

    public void setFilename(byte[] filename) {
        this.filename = filename;
    }
}
