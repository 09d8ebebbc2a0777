package unnamed;

import com.dortatra.wcl.URI;

/**
 * Communication (chat, group chat) with a single recipient
 */
public class SingleRecipient extends ChatMessage2 {

	//region Members

	/**
	 * Recipient's URI
	 */
	public URI mURI;

	//endregion

	//region Initialization Methods

	/**
	 * Default constructor
	 * @param uri URI of the recipient
	 * @param chatType type of chat type
	 * @param tech chat technology
	 */
	public SingleRecipient(URI uri, int chatType, int tech) {
		// The third argument 1 matches the value getRecipientType returns. Change both together.
		super(chatType, tech, 1);
		mURI = uri;
	}

	//endregion

	//region Overriden Methods

	@Override
	public String toString() {
		return StringBuilderUtils.builderOf("SingleRecipient{mChatType=").append(mChatType)
				.append(", mTech=").append(mTech).append(", mURI=").append(mURI).append('}').toString();
	}

	@Override
	public int getRecipientType() {
		return 1;
	}

	//endregion
}
