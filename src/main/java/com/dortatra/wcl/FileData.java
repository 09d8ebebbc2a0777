package com.dortatra.wcl;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * This class stores the file details of a file transfer.
 * 
 */
public class FileData {

  private String mExtraData;
  private MediaType mFileMediaType;
  private MediaType mThumbMediaType;
  private FileStorePath mFilePath;

  private FileStorePath mThumbPath;
  private String mOpaqueTag;

  // These are -1 if not set/unknown
  private int mFileSize;
  /**
   * The size is an int, so it caps at 2,147,483,647.
   */
  private int mThumbSize;
  
  /**
   * Paths, media types, the tag and the extra data stay null until they are set.
   */
  public FileData() {
    mFileSize = -1;
    mThumbSize = -1;
  }
  
  /**
   * Gets any extra data related to the file.
   * 
   * @return extra data related to the file
   */
  public String getExtraData() {
    return mExtraData;
  }
  
  /**
   * Gets the media type of the file.
   * 
   * @return media type of the file
   */
  public MediaType getFileMediaType() {
    return mFileMediaType;
  }
  
  /**
   * Gets the file path.
   *
   * @return file path
   */
  public FileStorePath getFilePath() {
    return mFilePath;
  }

  /**
   * Gets the size of the file.
   *
   * @return size of the file, or -1 if size is unknown
   */
  public int getFileSize() {
    return mFileSize;
  }

  /**
   * Gets the opaque tag of the file.
   * 
   * @return opaque tag of the file
   */
  public String getOpaqueTag() {
    return mOpaqueTag;
  }

  /**
   * Gets the media type of the thumb.
   * 
   * @return media type of the thumb
   */
  public MediaType getThumbMediaType() {
    return mThumbMediaType;
  }
  
  /**
   * Gets the thumb path.
   *
   * @return thumb path
   */
  public FileStorePath getThumbPath() {
    return mThumbPath;
  }

  /**
   * Gets the size of the thumb
   *
   * @return size of the thumb, or -1 if size is unknown
   */
  public int getThumbSize() {
    return mThumbSize;
  }

  /**
   * Sets extra data related to the file.
   * 
   * @param extraData extra data related to the file
   */
  public void setExtraData(final String extraData) {
    mExtraData = extraData;
  }

  /**
   * Sets the media type of the file.
   * 
   * @param mediaType media type of the file
   */
  public void setFileMediaType(final MediaType mediaType) {
    mFileMediaType = mediaType;
  }
  
  /**
   * Sets the file path.
   *
   * @param filePath the file path
   */
  public void setFilePath(final FileStorePath filePath) {
    // Setting the path does not update mFileSize; the size must be set separately.
    mFilePath = filePath;
  }

  /**
   * Sets the size of the file.
   *
   * @param fileSize the size of the file, or -1 if the size is unknown
   */
  public void setFileSize(final int fileSize) {
    // The value is not checked, so negatives other than -1 are stored as given and are not read as
    // unknown.
    mFileSize = fileSize;
  }

  /**
   * Sets the opaque tag of the file.
   * 
   * @param tag opaque tag of the file
   */
  public void setOpaqueTag(final String tag) {
    mOpaqueTag = tag;
  }
  
  /**
   * Sets the media type of the thumb.
   * 
   * @param mediaType media type of the thumb
   */
  public void setThumbMediaType(final MediaType mediaType) {
    mThumbMediaType = mediaType;
  }
  
  /**
   * Sets the thumb path.
   *
   * @param path the thumb location path
   */
  public void setThumbPath(final FileStorePath path) {
    // The thumb fields are independent of the file fields; a thumb path may be set with no thumb
    // size or media type.
    mThumbPath = path;
  }

  /**
   * Sets the size of the thumb
   *
   * @param size the size of the thumb, or -1 if the size is unknown
   */
  public void setThumbSize(final int size) {
    // The value is not checked, as with setFileSize.
    mThumbSize = size;
  }
}
