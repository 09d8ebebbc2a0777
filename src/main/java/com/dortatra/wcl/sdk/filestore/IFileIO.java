package com.dortatra.wcl.sdk.filestore;

import androidx.core.util.Pair;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * The application's file store, through which the engine creates, reads and writes its files.
 * Files are named by the id that newFile (or newFileRef) returns.
 */
public interface IFileIO {
    /**
     * @param purpose     what the file is for (received file, temporary file, backup, ...)
     * @param contentType the MIME type of the file
     * @param flags       the file's flags (temporary, encrypted, ...)
     * @param size        the estimated size of the file
     * @return whether there is room for the file
     */
    boolean canCreateFile(int purpose, String contentType, int flags, long size);

    void close(String fileId);

    /**
     * @return the extension of the file's name, or null when the file is missing
     */
    String extension(String fileId);

    /**
     * @return the id of the file at the path, registering the file when it has none
     */
    String getIdFromNativePath(String nativePath, Pair<String, Integer> existing);

    /**
     * Registers the files of the legacy store.
     *
     * @return the id of each file, in the order of the list ("" for the files marked noop)
     */
    List<String> moveFromLegacy(List<LegacyFile> files);

    /**
     * @return a file descriptor of the file open in the mode, or -1
     */
    long nativeFd(String fileId, int openMode);

    /**
     * @return the path of the file, or null when it is unknown
     */
    String nativePath(String fileId);

    /**
     * Creates a file.
     *
     * @return its id, or null when it could not be created
     */
    String newFile(String name, int purpose, String contentType, int flags);

    /**
     * @return a new id that refers to the same file
     */
    String newFileRef(String fileId);

    /**
     * @return the number of bytes read into the buffer, or -1
     */
    long read(String fileId, ByteBuffer outParam, long offset, long size);

    boolean remove(String fileId);

    boolean reserveSpace(String fileId, long size);

    long size(String fileId);

    void updateFlags(String fileId, int newFlags, int maskFlags);

    boolean updateName(String fileId, String newName);

    /**
     * @return the number of bytes written, or -1
     */
    long write(String fileId, byte[] data, long offset);

    /**
     * A file of the legacy store: its path, its purpose, and whether only its reference is to be
     * kept (noop).
     */
    class LegacyFile {
        private final String m_path;
        private final int m_purpose;
        private final boolean m_noop;

        public LegacyFile(String path, int purpose, boolean noop) {
            m_path = path;
            m_purpose = purpose;
            m_noop = noop;
        }

        public boolean getNoop() {
            return m_noop;
        }

        public String getPath() {
            return m_path;
        }

        public int getPurpose() {
            return m_purpose;
        }
    }
}
