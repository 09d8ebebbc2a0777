/*
 * Abstract shareable media entry exposing type, URI, id and selection; ShareType separates images
 * from videos.
 */
package unnamed;

import com.dortatra.wcl.URI;

public abstract class ShareItem<T> {

    public abstract ShareType getType();

    public abstract URI getUri();

    public abstract int getId();

    public abstract boolean isSelected();


    public enum ShareType {
        IMAGE_SHARE,
        VIDEO_SHARE
    }
}
