package unnamed;

public final class MapFieldSchemas {
   public static final MapFieldSchema fullSchema;
   public static final MapFieldSchema liteSchema;

   static {
      // stays null when the full-runtime schema class cannot be loaded
      MapFieldSchema schema = null;
      try {
         schema = (MapFieldSchema)Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
      } catch (Exception e) {
      }
      fullSchema = schema;
      liteSchema = new MapSchema();
   }
}
