package unnamed;

public final class ConditionFlag implements CheckableAction {

   public static final ConditionFlag SETTINGS_DEPENDENT = new ConditionFlag(0);
   public static final ConditionFlag ALWAYS_AVAILABLE = new ConditionFlag(1);
   public static final ConditionFlag NEVER_AVAILABLE = new ConditionFlag(2);

   public final int mode;

   public ConditionFlag(int mode) {
      this.mode = mode;
   }

   @Override
   public final boolean isAvailable() {
      // Mode 0 follows the call settings and mode 1 is always available. Mode 2 and any other
      // value are never available.
      switch (mode) {
         case 0:
            return CallSettings.isEnabled();
         case 1:
            return true;
         default:
            return false;
      }
   }
}
