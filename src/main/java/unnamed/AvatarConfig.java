package unnamed;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration for avatar rendering.
 * <p>
 * This object can be configured using an {@link AvatarConfig.Builder}.
 *
 */

public final class AvatarConfig {

    /**
     * The image view
     */
    public ImageView imageView;

    public int badgeCount;

    public String label;

    /**
     * Items to be displayed in the avatar
     */
    public List<DrawableLayer> items;

    public List<DrawableLayer> extraItems;

    public ImageSize frame;

    public AvatarLoadCallback overlay;

    /**
     * A flag indicating whether the avatar should be highlighted or not.
     */
    public boolean highlighted;

    /**
     * Defines the shape of the avatar
     */
    public final AvatarShape shape;

    /**
     * Copies references, not contents. items and extraItems are the builder's own lists, so later
     * edits through the builder also show up here.
     */
    private AvatarConfig(@NonNull Builder builder) {
        this.imageView = builder.imageView;
        this.badgeCount = builder.badgeCount;
        this.label = builder.label;
        this.items = builder.items;
        this.extraItems = builder.extraItems;
        this.frame = builder.frame;
        this.overlay = builder.overlay;
        this.highlighted = builder.highlighted;
        // shape is the only final field and can be set only through the builder.
        this.shape = builder.shape;
    }

    /**
     * Builder for AvatarConfig instances.
     *
     */
    public static final class Builder {

        /**
         * Defaults are no image view, badge 0, empty lists, no frame or overlay, not highlighted,
         * and hexagon shape.
         */
        public ImageView imageView = null;
        public int badgeCount = 0;
        public String label = null;
        public List<DrawableLayer> items = new ArrayList<>();
        public List<DrawableLayer> extraItems = new ArrayList<>();
        public ImageSize frame = null;
        public AvatarLoadCallback overlay;
        public boolean highlighted = false;
        public AvatarShape shape = AvatarShape.HEXAGON;

        /**
         * Create a new avatar configuration item
         *
         * @return A new instance of an AvatarConfig.
         */
        @NonNull
        public AvatarConfig build() {
            return new AvatarConfig(this);
        }
    }
}
