/*
 * Adapts a FileTransferInfo to the ShareItem contract as an image share. The id and peer URI come
 * from the wrapped transfer, and the type is always IMAGE_SHARE. Equality and hashing use only the
 * transfer id.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

/**
 * Wrapper for FileTransferInfo.
 */
public class ImageShareItem extends ShareItem<FileTransferInfo> {

    public FileTransferInfo mFileTransferInfo;

    public ImageShareItem(FileTransferInfo fileTransferInfo) {
        mFileTransferInfo = fileTransferInfo;
    }

    @Override
    public int getId() {
        return mFileTransferInfo.getId();
    }

    @Override
    public URI getUri() {
        return mFileTransferInfo.getPeer();
    }

    @Override
    public ShareType getType() {
        return ShareType.IMAGE_SHARE;
    }

    @Override
    public boolean isSelected() {
        // Returns the wrapped transfer's incoming flag.
        return mFileTransferInfo.isIncoming();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class is compared, so a subclass instance is never equal to an ImageShareItem.
        if (ImageShareItem.class != obj.getClass()) {
            return false;
        }
        ImageShareItem other = (ImageShareItem) obj;
        // Two items that both wrap null are equal. Otherwise only the ids are compared, so two
        // different transfer objects with the same id make equal items.
        if (mFileTransferInfo == null) {
            if (other.mFileTransferInfo != null) {
                return false;
            }
        } else if (other.mFileTransferInfo == null || mFileTransferInfo.getId() != other.mFileTransferInfo.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash is 31 plus the id, or 31 when no transfer is wrapped; for example, id 5 gives
        // 36. It matches equals because both use only the id.
        result = prime
                + ((mFileTransferInfo == null) ? 0 : mFileTransferInfo.getId());
        return result;
    }

    @Override
    public String toString() {
        return "ImageShare [mFileTransferInfo=" + ToStringUtils.describeFileTransferInfo(mFileTransferInfo) + "]";
    }
}
