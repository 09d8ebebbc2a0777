package unnamed;

import com.dortatra.wcl.URI;
import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * Gives the location map its marker icons and titles (MapMarkerProvider).
 */
public interface MediaLoader {

    /**
     * The marker icon of a participant: the peer's avatar at the given size.
     */
    BitmapDescriptor loadImage(URI peer, ImageSize avatarSize);

    /**
     * The title of a place entry.
     */
    LabelledParcelable loadPart(MapPlaceItem entry);

    /**
     * The marker icon of a location type, tinted by the chat theme.
     */
    BitmapDescriptor loadThumbnail(int locationType, ChatTheme chatTheme);

    /**
     * A title from a location label.
     */
    LabelledParcelable loadFromPath(String path);

    /**
     * A title naming a participant.
     */
    LabelledParcelable loadFromUri(URI uri);
}
