/*
 * Static helpers for Euclidean distance between two points, combining a hash with a multiplier of
 * 37, summing an int array, rounding half away from zero, and reading or writing app-rating values
 * in the user preferences instance.
 */
package unnamed;

public final class AppUtils {

    /**
     * Treats (a, b) and (a1, b1) as two points and returns the straight-line distance between
     * them; e.g. (3, 4) to (0, 0) gives sqrt(9 + 16) = 5.
     */
    public static float distance(float a, float b, float a1, float b1) {
        float a2 = a - a1;
        float b2 = b - b1;
        return (float)Math.sqrt((a2 * a2 + b2 * b2));
    }

    public static float distanceInt(int a, int b, int a1, int b1) {
        int a2 = a - a1;
        int b2 = b - b1;
        return (float)Math.sqrt((a2 * a2 + b2 * b2));
    }

    public static long getLastRatingTimestamp() {
        // Returns -1 when no rating timestamp has been stored yet.
        return PreferencesManager.getUserInstance(false).getLong("app_rating_last_time_ran_timestamp", -1L);
    }

    public static int getRemindLaterCounter() {
        return PreferencesManager.getUserInstance(false).getInt("app_rating_remind_me_later_counter", -1);
    }

    /**
     * Scales the running hash a by 37 and adds the hash of b, where a null b adds 0; e.g. a = 2
     * and b hashing to 5 gives 74 + 5 = 79.
     */
    public static int hashCombine(int a, Object b) {
        int hash = 0;
        int result =  a * 37;
        if (b != null) {
            hash = b.hashCode();

        }
        return result + hash;
    }


    public static void setLastRatingTimestamp(long time) {
        PreferencesManager.getUserInstance(false).putLong("app_rating_last_time_ran_timestamp", time);
    }

    public static int sumArray(int[] nums) {
        int val = 0;

        // An empty array yields 0.
        for (int num : nums) {
            val += num;
        }

        return val;
    }

    public static int roundToInt(float num) {
        // Adds 0.5 with the sign of num and lets the cast truncate toward zero, so halves round
        // away from zero: 2.5 becomes 3.0 then 3, -2.5 becomes -3, and -2.4 becomes -2.9 then -2.
        float offset = num < 0.0f ? -0.5f : 0.5f;
        float rounded = offset + num;
        return (int)rounded;
    }

}
