package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

/**
 * The junk check of file transfer (and location) notifications: it goes by the transfer's peer, and
 * no transfer is treated as junk.
 */
public class FileTransferPeerMapper extends MessageJunkChecker<FileTransferInfo> {

    @NonNull
    @Override
    public URI getUri(@NonNull FileTransferInfo info) {
        return info.getPeer();
    }

    @Override
    public boolean isJunk(@NonNull FileTransferInfo info) {
        return false;
    }
}
