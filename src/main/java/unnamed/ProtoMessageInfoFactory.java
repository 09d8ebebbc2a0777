/*
 * Single shared registry that supplies a Controllable for ProtoMessageBase subclasses by asking
 * each class's default instance for it.
 */
package unnamed;

public final class ProtoMessageInfoFactory implements FactoryRegistry {
    public static final ProtoMessageInfoFactory INSTANCE = new ProtoMessageInfoFactory();

    @Override
    public final Controllable getFactory(Class<?> cls) {
        // Classes outside ProtoMessageBase fail with IllegalArgumentException, the same classes
        // for which supportsClass returns false.
        if (!ProtoMessageBase.class.isAssignableFrom(cls)) {
            String name = cls.getName();
            throw new IllegalArgumentException(name.length() != 0 ? "Unsupported message type: ".concat(name) : new String("Unsupported message type: "));
        }
        try {
            // Any exception from the lookup or dispatch is rethrown as a RuntimeException that
            // names the class and keeps the original as its cause.
            return (Controllable) ProtoMessageBase.getDefaultInstance(cls.asSubclass(ProtoMessageBase.class)).dispatch(3, null, null);
        } catch (Exception e) {
            String name2 = cls.getName();
            throw new RuntimeException(name2.length() != 0 ? "Unable to get message info for ".concat(name2) : new String("Unable to get message info for "), e);
        }
    }

    @Override
    public final boolean supportsClass(Class<?> cls) {
        return ProtoMessageBase.class.isAssignableFrom(cls);
    }
}
