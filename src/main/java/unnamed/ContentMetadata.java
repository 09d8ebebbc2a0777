/*
 * Mutable holder for one content item: an int kind, eleven optional strings and an ordered list of
 * PriorityProvider items. Setters and addItem are restricted to the library group, so code in that
 * group fills the object and other callers read it through the getters. Every string getter may
 * return null, since the fields start unset and the setters accept null, while getItems never
 * returns null because the list is created with the object.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the contents of a content item of any kind.
 *
 */
public final class ContentMetadata {

    /**
     * Kept in insertion order; addItem appends and allows duplicates.
     */
    private final List<PriorityProvider> items = new ArrayList<>();
    /**
     * Starts at 0, the value of KIND_FIRST, until setKind is called.
     */
    private int kind;

    @Nullable
    private String text;
    @Nullable
    private String title;
    @Nullable
    private String subtitle;
    @Nullable
    private String imageUrl;
    @Nullable
    private String url;
    @Nullable
    private String label;
    @Nullable
    private String labelText;
    @Nullable
    private String description;
    @Nullable
    private String linkUrl;
    @Nullable
    private String linkText;
    @Nullable
    private String altText;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public ContentMetadata() {

    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void addItem(@NonNull PriorityProvider item) {
        items.add(item);
    }

    @Nullable
    public String getText() {
        return text;
    }

    /**
     * @return Which content kind this item is.
     */
    public int getKind() {
        return kind;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    /**
     * @return The subtitle if it exists.
     */
    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @return An url to an image, if it exists.
     */
    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * @return The title text, if it exists.
     */
    @Nullable
    public String getTitle() {
        return title;
    }

    /**
     * Returns the backing list itself, so items added or removed through it change this object,
     * and later addItem calls show up in it.
     */
    @NonNull
    public List<PriorityProvider> getItems() {
        return items;
    }

    @Nullable
    public String getLabelText() {
        return labelText;
    }

    @Nullable
    public String getLinkText() {
        return linkText;
    }

    @Nullable
    public String getAltText() {
        return altText;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setText(@Nullable String text) {
        this.text = text;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setKind(int kind) {
        // Accepts any int; only 0 to 3 have names in ContentKind.
        this.kind = kind;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setLabel(@Nullable String label) {
        this.label = label;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setLinkUrl(@Nullable String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setLabelText(@Nullable String labelText) {
        this.labelText = labelText;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setLinkText(@Nullable String linkText) {
        this.linkText = linkText;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setAltText(@Nullable String altText) {
        this.altText = altText;
    }

    /**
     * Names the four kind values 0 to 3; with SOURCE retention the annotation is dropped after
     * compilation, while the constants stay usable as ContentKind.KIND_FIRST and so on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentKind {
        int KIND_FIRST = 0;
        int KIND_SECOND = 1;
        int KIND_THIRD = 2;
        int KIND_FOURTH = 3;
    }
}
