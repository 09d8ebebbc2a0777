package unnamed;

import com.dortatra.wcl.URI;

/**
 * Communication (chat, group chat) with a single recipient
 */
public class SingleRecipient extends ChatRecipient {

	//region Members

	/**
	 * Recipient's URI
	 */
	public URI uri;

	//endregion

	//region Initialization Methods

	/**
	 * Default constructor
	 * @param uri URI of the recipient
	 * @param chatType type of chat type
	 * @param tech chat technology
	 */
	public SingleRecipient(URI uri, int chatType, int tech) {
		// The third argument 1 matches the value getRecipientCount returns. Change both together.
		super(chatType, tech, 1);
		this.uri = uri;
	}

	//endregion

	//region Overriden Methods

	@Override
	public String toString() {
		return StringBuilderUtils.builderOf("SingleRecipient{mChatType=").append(chatType)
				.append(", mTech=").append(tech).append(", mURI=").append(uri).append('}').toString();
	}

	@Override
	public int getRecipientCount() {
		return 1;
	}

	//endregion
}
