/*
 * Singleton resolver for Message2 subclasses. It builds message info from the type's default
 * instance and rejects other classes with IllegalArgumentException.
 */
package unnamed;

public final class MessageInfoFactory implements ClassResolver {
  public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();
  @Override
  public final boolean isSupported(Class<?> clazz) {
    return Message2.class.isAssignableFrom(clazz);
  }

  @Override
  public final VersionedState resolve(Class<?> messageType) {
    if (!Message2.class.isAssignableFrom(messageType)) {
      String nameString = messageType.getName();
      // For an empty class name, the message is only the fixed prefix.
      throw new IllegalArgumentException(
              nameString.length() != 0 ? "Unsupported message type: ".concat(nameString) : new String("Unsupported message type: "));
    }

    try {
      Class<? extends Message2> messageClazz = messageType.asSubclass(Message2.class);
      // Any exception from the lookup or build, including a failed cast to VersionedState, is
      // rethrown as RuntimeException with the class name.
      return (VersionedState) Message2.getDefaultInstance(messageClazz).buildMessageInfo(3, null, null);
    } catch (Exception e) {
      String nameString = messageType.getName();
      throw new RuntimeException(nameString.length() != 0 ? "Unable to get message info for ".concat(nameString) : new String("Unable to get message info for "), e);
    }
  }
}
