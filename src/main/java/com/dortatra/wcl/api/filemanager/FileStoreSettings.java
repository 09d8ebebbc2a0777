package com.dortatra.wcl.api.filemanager;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

/**
 * What the engine's file store offers for one file: the views it can make of it, and the size
 * each view is estimated to have, in the same order.
 */
public class FileStoreSettings {
    private final List<FileStorePath.View> m_supportedFileViews;
    private final long[] m_estimatedFileSizes;

    public FileStoreSettings(List<FileStorePath.View> supportedFileViews, long[] estimatedFileSizes) {
        m_supportedFileViews = supportedFileViews;
        m_estimatedFileSizes = estimatedFileSizes;
    }

    public long[] getEstimatedFileSizes() {
        return m_estimatedFileSizes;
    }

    public List<FileStorePath.View> getSupportedFileViews() {
        return m_supportedFileViews;
    }
}
