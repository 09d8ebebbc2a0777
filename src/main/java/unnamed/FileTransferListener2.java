package unnamed;

import com.dortatra.wcl.FileTransferInfo;

/**
 * Receives the FileTransferInfo of a transfer that was updated.
 */
public interface FileTransferListener2 {
	void onTransferUpdated(FileTransferInfo info);
}
