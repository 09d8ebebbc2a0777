package unnamed;

/**
 * Who an outgoing file or message goes to: the chat type the recipient handlers built it for
 * (4 broadcast, 5 multiple recipients, 6 group MMS ...), the technology it is sent with (4 = MMS,
 * which also picks the size limits) and how many recipients it reaches. SingleRecipient,
 * SingleExtraRecipient and MultipleRecipientChat are its kinds; the sender handlers pick one by
 * its chat type.
 */
public abstract class ChatRecipient {

    public int chatType;

    public int tech;

    public int recipientCount;

    protected ChatRecipient(int chatType, int tech, int recipientCount) {
        this.chatType = chatType;
        this.tech = tech;
        this.recipientCount = recipientCount;
    }

    public int getRecipientCount() {
        return recipientCount;
    }
}
