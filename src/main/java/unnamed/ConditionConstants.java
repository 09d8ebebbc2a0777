package unnamed;

/**
 * Contains defined constants.
 */
public final class ConditionConstants {

    /**
     * Sentinel object named CONDITION_FALSE.
     */
    @androidx.annotation.NonNull
    public static final Object conditionFalse = new NameHolder("CONDITION_FALSE");
}
