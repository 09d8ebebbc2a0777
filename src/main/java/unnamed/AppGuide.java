package unnamed;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One app guide page (a first-use hint) as AppGuideController lays it out: a text and an image
 * arranged by {@link TextImageLayout}, placed from an {@link Anchor} of the screen with margins,
 * for one {@link AppGuideType}.
 */
public class AppGuide {

    @Nullable
    public final String tag;
    @NonNull
    public final TextImageLayout layout;
    @NonNull
    public final Anchor anchor;
    /** Left, top, right and bottom margins of the whole guide. */
    @NonNull
    public final int[] layoutMargins;
    /** Left, top, right and bottom margins of the image. */
    @NonNull
    public final int[] imageMargins;
    @DrawableRes
    public final int imageResId;
    public final int imageGravity;
    /** Left, top, right and bottom margins of the text. */
    @NonNull
    public final int[] textMargins;
    @Nullable
    public final String text;
    public final float textSize;
    public final int textGravity;
    @Nullable
    public final AppGuideType guideType;

    public AppGuide(@NonNull Builder builder) {
        this.tag = builder.tag;
        this.layout = builder.layout;
        this.anchor = builder.anchor;
        this.layoutMargins = builder.layoutMargins.clone();
        this.imageMargins = builder.imageMargins.clone();
        this.imageResId = builder.imageResId;
        this.imageGravity = builder.imageGravity;
        this.textMargins = builder.textMargins.clone();
        this.text = builder.text;
        this.textSize = builder.textSize;
        this.textGravity = builder.textGravity;
        this.guideType = builder.guideType;
    }

    @Override
    public String toString() {
        return "AppGuide{tag=" + tag + ", layout=" + layout + ", anchor=" + anchor
                + ", guideType=" + guideType + ", text=" + text + '}';
    }

    /**
     * Collects the settings of an {@link AppGuide}; unset values mean no image (ONLY_TEXT), the
     * top left anchor and no margins.
     */
    public static class Builder {
        public String tag;
        public TextImageLayout layout = TextImageLayout.ONLY_TEXT;
        public Anchor anchor = Anchor.TOP_LEFT;
        public final int[] layoutMargins = new int[4];
        public final int[] imageMargins = new int[4];
        @DrawableRes
        public int imageResId;
        public int imageGravity;
        public final int[] textMargins = new int[4];
        public String text;
        public float textSize;
        public int textGravity;
        public AppGuideType guideType;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLayoutMargins(int left, int top, int right, int bottom) {
            setMargins(layoutMargins, left, top, right, bottom);
            return this;
        }

        public Builder setImageMargins(int left, int top, int right, int bottom) {
            setMargins(imageMargins, left, top, right, bottom);
            return this;
        }

        public Builder setTextMargins(int left, int top, int right, int bottom) {
            setMargins(textMargins, left, top, right, bottom);
            return this;
        }

        private static void setMargins(int[] margins, int left, int top, int right, int bottom) {
            margins[0] = left;
            margins[1] = top;
            margins[2] = right;
            margins[3] = bottom;
        }

        @NonNull
        public AppGuide build() {
            return new AppGuide(this);
        }
    }
}
