package unnamed;

/**
 * A typed request builder based on {@link RequestBuilderBase}.
 *
 * @param <TranscodeType> The type of resource that will be delivered.
 */
public final class TypedBuilder<TranscodeType> extends RequestBuilderBase<TypedBuilder<TranscodeType>, TranscodeType> {
}
