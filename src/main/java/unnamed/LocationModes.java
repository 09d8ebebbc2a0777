package unnamed;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The modes of the location screen (LocationDisplayParams.locationMode: 0 my location, 1 select a
 * location, 2 share location, 3 received location, 4 participants) grouped by what they offer, and
 * the names of the screen's states for the logs.
 */
public final class LocationModes {

    /** Modes that pick a location, so the toolbar offers a search. */
    public static final Set<Integer> SEARCH_MODES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(0, 1, 2)));

    /** Modes that follow the device's location while shown. */
    public static final Set<Integer> LOCATION_UPDATE_MODES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(0, 2)));

    /** Modes opened from a conversation, shown in the conversation's theme. */
    public static final Set<Integer> THEME_MODES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(1, 3, 4)));

    /** An address that holds only coordinates, as LocationUtils.formatCoordinates writes them ("1.352123, 103.8198"). */
    public static final Pattern COORDINATES_PATTERN = Pattern.compile("^\\s*-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?\\s*$");

    private LocationModes() {
    }

    /** Name of a search state of LocationViewModel.setSearchState. */
    @NonNull
    public static String searchStateToString(int state) {
        switch (state) {
            case 0:
                return "CLOSED";
            case 1:
                return "EMPTY";
            case 2:
                return "SEARCHING";
            default:
                return "STATE_" + state;
        }
    }

    /** Name of a marker's location type (LocationViewModel.classifyMarker). */
    @NonNull
    public static String locationTypeToString(int type) {
        switch (type) {
            case -1:
                return "NONE";
            case 0:
                return "CURRENT_LOCATION";
            case 1:
                return "ADDRESS";
            case 2:
                return "PLACE";
            case 3:
                return "DROPPED_MARKER";
            case 4:
                return "SAVED_LOCATION";
            case 5:
                return "DROPPED_PIN";
            case 6:
                return "RECEIVED_LOCATION";
            default:
                return "TYPE_" + type;
        }
    }

    /** Name of a location provider status, as the location screen handles them. */
    @NonNull
    public static String providerStatusToString(int status) {
        switch (status) {
            case 0:
                return "NOT_AVAILABLE";
            case 1:
                return "NOT_ENABLED";
            case 2:
                return "LOW_ACCURACY";
            case 4:
                return "NO_PERMISSION";
            default:
                return "STATUS_" + status;
        }
    }
}
