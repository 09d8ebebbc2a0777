/*
 * Protocol-buffer message describing a provisioning configuration with a type and a list of
 * ConfigItem entries. All behaviour runs through dynamicMethod, which maps the requested method
 * through ProvisioningConfigSwitch.caseMap. Depending on the case it creates an instance or
 * builder, describes the fields, or returns the shared default instance or parser. The static
 * block creates and registers the default instance, which Builder and the parser both start from.
 */
package unnamed;

public final class ProvisioningConfig extends GeneratedMessage<ProvisioningConfig, ProvisioningConfig.Builder> implements Initializable2 {
   private static final ProvisioningConfig defaultInstance;
   private static volatile MessageParser<ProvisioningConfig> parser;
   private int bitField;
   /**
    * Defaults to 1, the number of ConfigType.RADS.
    */
   private int type = 1;
   private ExtendedList<ConfigItem> items = (ExtendedList<ConfigItem>) (ExtendedList) ProtoLists.EMPTY;

   public static MessageParser<ProvisioningConfig> parser() {
      return (MessageParser<ProvisioningConfig>) defaultInstance.dynamicMethod(7, null, null);
   }

   public static ProvisioningConfig getDefaultInstance() {
      return defaultInstance;
   }

   @Override
   public final Object dynamicMethod(int method, Object argument, Object extra) {
      // method starts at 1, so it is shifted down by one to index caseMap.
      switch (ProvisioningConfigSwitch.caseMap[method - 1]) {
         case 1:
            return new ProvisioningConfig();
         case 2:
            return new Builder();
         case 3:
            Object[] objects = new Object[]{"", "", ModeFilter.INSTANCE, "", ConfigItem.class};
            return new ProtoMessageInfo(defaultInstance, "", objects);
         case 4:
            return defaultInstance;
         case 5:
            // Double-checked locking: the volatile field is read again inside the lock, so threads
            // that race here create only one parser.
            MessageParser<ProvisioningConfig> parser2 = parser;
            if (parser2 == null) {
               synchronized (ProvisioningConfig.class) {
                  parser2 = parser;
                  if (parser2 == null) {
                     parser2 = new GeneratedMessage.DefaultInstanceParser<>(defaultInstance);
                     parser = parser2;
                  }
               }
            }

            return parser2;
         case 6:
            return (byte) 1;
         case 7:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }

   static {
      // Runs at class load, so defaultInstance exists before parser(), getDefaultInstance or a
      // Builder can use it.
      GeneratedMessage.registerDefaultInstance(ProvisioningConfig.class, defaultInstance = new ProvisioningConfig());
   }

   public static final class Builder extends GeneratedMessage.Builder<ProvisioningConfig, Builder> implements Initializable2 {
      public Builder() {
         super(ProvisioningConfig.getDefaultInstance());
      }
   }

   public static enum ConfigType implements EnumLite {
      RADS(1),
      PROVISIONING(2);

      public final int number;


      /**
       * Each constant keeps its numeric value (RADS 1, PROVISIONING 2), which getNumber returns.
       */
      ConfigType(int number) {
         this.number = number;
      }

      @Override
      public final int getNumber() {
         return this.number;
      }
   }
}
