package unnamed;

public final class DefaultValues extends BaseDefaults {
   
   /**
    * Always zero, set once when the class loads.
    */
   public static final int DEFAULT_VALUE;
   
   static {
      DEFAULT_VALUE = 0;
   }
}
