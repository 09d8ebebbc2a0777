/*
 * Plain mutable holder pairing a name with its MediaType, both public fields.
 */
package unnamed;

import com.dortatra.wcl.MediaType;

public class MediaItem {

    public String name;
    public MediaType mediaType;

    public MediaItem(String name, MediaType mediaType) {
        this.name = name;
        this.mediaType = mediaType;
    }
}
