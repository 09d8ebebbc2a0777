/*
 * Holds a composed share (recipients, subject, body, attachments) until a SIM slot is chosen. It
 * then sends the share as an MMS through the file transfer manager, with a ShareMmsListener bound
 * to the activity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

/**
 * Callback that sends the shared content when invoked.
 */

public class ShareTargetCallback implements Loadable {

	public final ShareWithActionActivity activity;
	public final List recipients;
	public final String subject;
	public final CharSequence body;
	public final ArrayList attachments;

	public ShareTargetCallback(final ShareWithActionActivity activity, final List recipients,
							   final String subject, final CharSequence body, final ArrayList attachments) {
		this.activity = activity;
		this.recipients = recipients;
		this.subject = subject;
		this.body = body;
		this.attachments = attachments;
	}

	@Override
	public void onSimSlotSelected(final int nonce) {
		final FileTransferService fileTransferService = FileTransferManager.getInstance();
		((FileTransferManagerImpl) fileTransferService).sendComposedMmsFile(new ShareMmsListener(activity), 2,
				recipients, subject, body != null ? body.toString() : null, attachments, nonce);
	}
}
