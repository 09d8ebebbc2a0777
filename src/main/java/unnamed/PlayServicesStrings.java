package unnamed;

/**
 * Holds a Google Play Services string resource id.
 */
public final class PlayServicesStrings {
    public static final int common_google_play_services_unknown_issue;

    static {
        // Assigned in a static block, so it is not a compile-time constant and other classes read
        // it at runtime.
        common_google_play_services_unknown_issue = 2131886792;
    }
}
