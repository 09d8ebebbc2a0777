/*
 * Transformer that casts its input to GeneratedMessage and returns the result of invokeMethod(4,
 * null, null).
 */
package unnamed;

public final class MessageBuilderFunction implements Transformer3 {
    @Override
    public final Object apply(Object obj) {
        return ((GeneratedMessage) obj).invokeMethod(4, null, null);
    }
}
