/*
 * Transformer that casts its input to Message2 and returns extract(4, null, null).
 */
package unnamed;

public final class ResultExtractor implements Transformer {

    @Override
    public final Object apply(Object message) {
        return ((Message2) message).extract(4, null, null);
    }
}
