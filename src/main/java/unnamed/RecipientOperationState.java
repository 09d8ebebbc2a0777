package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class RecipientOperationState extends BaseItem<ChatViewCallbacks> {
	@NonNull
	public List<RecipientResult> recipients;
	public FileSizes.Category preferredSize;

	/**
	 * label is passed to the base class only and does not appear in toString.
	 */
	public RecipientOperationState(int type, @NonNull String title, @NonNull List<RecipientResult> recipients, @NonNull FileSizes.Category preferredSize, @NonNull String label) {
		super(type, title, label);
		this.recipients = recipients;
		this.preferredSize = preferredSize;
	}

	@Override
	public String toString() {
		StringBuilder builder = StringBuilderUtils.builderOf("FTRecipientOperationState{mFileProcessType=");
		builder.append(this.type);
		builder.append(", mOperationKey='");
		BuilderAppender.appendTo(builder, super.title, '\'', ", mRecipients=");
		builder.append(this.recipients);
		builder.append(", mPreferredSize=");
		builder.append(this.preferredSize);
		builder.append('}');
		return builder.toString();
	}

	@Override
	public int getItemType() {
		return 3;
	}
}
