/*
 * Wraps one VideoShare for the share list, reporting its id, peer URI and incoming flag, and
 * identifies items by share id alone.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.VideoShare;

/**
 * {@link VideoShare} adapter
 */
public class VideoShareItem extends ShareItem<VideoShare> {

    public VideoShare videoShare;

    public VideoShareItem(VideoShare share) {
        videoShare = share;
    }

    @Override
    public int getId() {
        return videoShare.getId();
    }

    @Override
    public URI getUri() {
        return videoShare.getPeer();
    }

    @Override
    public ShareType getType() {
        return ShareType.VIDEO_SHARE;
    }

    @Override
    public boolean isSelected() {
        // Selection here is the share's incoming flag, not separate state kept by this item.
        return videoShare.getIncoming();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Uses an exact class comparison, so an instance of a subclass never equals a
        // VideoShareItem.
        if (VideoShareItem.class != obj.getClass()) return false;

        VideoShareItem other = (VideoShareItem) obj;
        if (videoShare == null) {
            if (other.videoShare != null) return false;
        } else if (other.videoShare == null || videoShare.getId() != other.videoShare.getId()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same id that equals compares: id 5 gives 31 * 1 + 5 = 36, and a null share
        // gives 31.
        result = prime * result + ((videoShare == null) ? 0 : videoShare.getId());

        return result;
    }

    @Override
    public String toString() {
        return ToStringUtils.describeVideoShare(videoShare);
    }
}
