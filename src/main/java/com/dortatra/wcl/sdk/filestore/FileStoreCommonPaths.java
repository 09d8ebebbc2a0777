package com.dortatra.wcl.sdk.filestore;

/**
 * The folders of the application's file store: private files, received files and temporary
 * files.
 */
public class FileStoreCommonPaths {
    private String m_privateFilesPath = "";
    private String m_receivedFilesPath = "";
    private String m_tempFilesPath = "";

    public FileStoreCommonPaths() {
    }

    public String getPrivateFilesPath() {
        return m_privateFilesPath;
    }

    public String getReceivedFilesPath() {
        return m_receivedFilesPath;
    }

    public String getTempFilesPath() {
        return m_tempFilesPath;
    }

    public void setPrivateFilesPath(String privateFilesPath) {
        m_privateFilesPath = privateFilesPath;
    }

    public void setReceivedFilesPath(String receivedFilesPath) {
        m_receivedFilesPath = receivedFilesPath;
    }

    public void setTempFilesPath(String tempFilesPath) {
        m_tempFilesPath = tempFilesPath;
    }
}
