/*
 * Describes a file transfer state that carries recipient results and a preferred size, and always
 * reports item type 3, which FileTransferOperationHandler sends to recipient pre-processing.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class RecipientOperationState extends BaseItem<ChatViewCallbacks> {
	@NonNull
	public List<RecipientResult> recipients;
	public SizedTransformation.SizeCategory preferredSize;

	public RecipientOperationState(int type, @NonNull String title, @NonNull List<RecipientResult> recipients, @NonNull SizedTransformation.SizeCategory preferredSize, @NonNull String label) {
		super(type, title, label);
		this.recipients = recipients;
		this.preferredSize = preferredSize;
	}

	@Override
	public String toString() {
		// Prints the type field under the label mFileProcessType and the title under
		// mOperationKey.
		StringBuilder builder = StringBuilderUtils.builderOf("FTRecipientOperationState{mFileProcessType=");
		builder.append(this.type);
		builder.append(", mOperationKey='");
		BuilderAppender.append(builder, super.title, '\'', ", mRecipients=");
		builder.append(this.recipients);
		builder.append(", mPreferredSize=");
		builder.append(this.preferredSize);
		builder.append('}');
		return builder.toString();
	}

	@Override
	public int getItemType() {
		// Fixed at 3 whatever type the constructor received.
		return 3;
	}
}
