package unnamed;

/**
 * Pairs a message instance with the layout built from its info string and objects.
 */
public final class MessageInfoHolder implements VersionedState {
	public final MessageLayout info;
	public final MessageSerializer messageType;

	@Override
	public final int getVersion() {
		// Bit 0 of syntaxFlags set means version 1; clear means version 2.
		return (info.syntaxFlags & 0x1) == 0x1 ? 1 : 2;
	}

	@Override
	public final boolean isActive() {
		// Bit 1 of the same flags marks the state active.
		return (info.syntaxFlags & 0x2) == 0x2;
	}

	@Override
	public final MessageSerializer getMode() {
		return this.messageType;
	}

	public MessageInfoHolder(final MessageSerializer messageType, final String rawField, final Object[] objects) {
		this.messageType = messageType;
		// The layout is built from the serializer's runtime class, not its declared type.
		this.info = new MessageLayout(messageType.getClass(), rawField, objects);
	}
}
