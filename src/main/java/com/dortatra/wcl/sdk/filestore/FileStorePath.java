package com.dortatra.wcl.sdk.filestore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A file of the file store: its path, one of the views the store keeps of it (the original, or a
 * thumbnail, resized or converted copy), and metadata such as the store's file id. The path is a
 * full file path, a path relative to the root folder, or a URI with a store scheme (file://,
 * asset://, private://, received://, temp://); FileStore.fullpath resolves it.
 */
public class FileStorePath implements Parcelable {
    /**
     * The views of a file. Each view but ORIGINAL is a copy that the store derives from the
     * original.
     */
    public enum View {
        ORIGINAL,
        THUMBNAIL,
        RESIZED_EXTRA_SMALL,
        RESIZED_SMALL,
        RESIZED_MEDIUM,
        RESIZED_LARGE,
        CONVERTED
    }

    public enum MetadataType {
        METADATA_TYPE_FILEID
    }

    private String m_path;
    private final String m_root;
    private final View m_view;
    private String m_tempFilename;
    private final HashMap<MetadataType, String> m_metadata;

    public FileStorePath(String path) {
        this(path, "", View.ORIGINAL);
    }

    public FileStorePath(String path, View view) {
        this(path, "", view);
    }

    /**
     * @param root the folder that a relative path is relative to
     */
    public FileStorePath(String path, String root) {
        this(path, root, View.ORIGINAL);
    }

    public FileStorePath(FileStorePath other) {
        m_path = other.m_path;
        m_root = other.m_root;
        m_view = other.m_view;
        m_tempFilename = other.m_tempFilename;
        m_metadata = new HashMap<MetadataType, String>(other.m_metadata);
    }

    private FileStorePath(String path, String root, View view) {
        m_path = path;
        m_root = root == null ? "" : root;
        m_view = view == null ? View.ORIGINAL : view;
        m_metadata = new HashMap<MetadataType, String>();
    }

    private FileStorePath(Parcel in) {
        m_path = in.readString();
        m_root = in.readString();
        m_view = View.values()[in.readInt()];
        m_tempFilename = in.readString();
        m_metadata = new HashMap<MetadataType, String>();
        String fileId = in.readString();
        if (fileId != null) {
            m_metadata.put(MetadataType.METADATA_TYPE_FILEID, fileId);
        }
    }

    public HashMap<MetadataType, String> getMetadata() {
        return m_metadata;
    }

    /**
     * @return the path as given (null when there is none)
     */
    public String getPath() {
        return m_path;
    }

    public String getRoot() {
        return m_root;
    }

    /**
     * @return the name the file has while it is being written, or null
     */
    public String getTempFilename() {
        return m_tempFilename;
    }

    public View getView() {
        return m_view;
    }

    /**
     * Points this instance at another file; root, view and metadata stay as they are.
     */
    public void setPath(String path) {
        m_path = path;
    }

    public void setTempFilename(String tempFilename) {
        m_tempFilename = tempFilename;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileStorePath)) {
            return false;
        }
        FileStorePath that = (FileStorePath) o;
        return (m_path == null ? that.m_path == null : m_path.equals(that.m_path))
                && m_root.equals(that.m_root) && m_view == that.m_view;
    }

    @Override
    public int hashCode() {
        return 31 * (m_path == null ? 0 : m_path.hashCode()) + m_view.hashCode();
    }

    @Override
    public String toString() {
        return m_view == View.ORIGINAL ? String.valueOf(m_path) : m_path + " [" + m_view + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_path);
        dest.writeString(m_root);
        dest.writeInt(m_view.ordinal());
        dest.writeString(m_tempFilename);
        dest.writeString(m_metadata.get(MetadataType.METADATA_TYPE_FILEID));
    }

    public static final Parcelable.Creator<FileStorePath> CREATOR = new Parcelable.Creator<FileStorePath>() {
        @Override
        public FileStorePath createFromParcel(Parcel in) {
            return new FileStorePath(in);
        }

        @Override
        public FileStorePath[] newArray(int size) {
            return new FileStorePath[size];
        }
    };
}
