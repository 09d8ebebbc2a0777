/*
 * Holds two Transformer3 instances. The full one is created reflectively from the protobuf
 * full-runtime class; the lite one is always a MessageBuilderFunction.
 */
package unnamed;

public final class ProtobufSchemaHolder {

    public static final Transformer3 fullSchema =
            loadSchemaForFullRuntime();

    public static final Transformer3 liteSchema = new MessageBuilderFunction();

    private static Transformer3 loadSchemaForFullRuntime() {
        try {
            return (Transformer3) Class.forName("com.google.protobuf.NewInstanceSchemaFull")
                    .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Any failure to load or construct the class leaves fullSchema null, so callers must
            // handle null.
            return null;
        }
    }
}
