/*
 * Callback interface with a single method that receives a FileTransferInfo.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;

public interface TransferUpdateListener {
	void onTransferUpdated(FileTransferInfo info);
}
