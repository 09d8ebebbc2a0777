package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Content configuration for the component.
 */
public final class ComponentConfig {

    /**
     * Source retention only, so kind is a plain int at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Kind {
        int TYPE_NONE = 0;
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
        int TYPE_THREE = 3;
        int TYPE_FOUR = 4;
        int TYPE_FIVE = 5;
        int TYPE_SIX = 6;
        int TYPE_SEVEN = 7;
        int TYPE_EIGHT = 8;
    }

    /**
     * Holds 0 (TYPE_NONE) when setKind was never called.
     */
    private final int kind;

    /**
     * limit and count are stored as given. Nothing bounds them or relates them to each other.
     */
    private final int limit;

    private final int count;

    private final String subtitle;

    /**
     * Builder gives description an empty default. name and identifier have none, so set them
     * before build().
     */
    private final @NonNull String name;

    private final @NonNull String identifier;

    private final @NonNull String description;

    private final String tag;

    /**
     * The scores are boxed so null can mean unset. Nothing compares minScore against maxScore.
     */
    private final Double minScore;

    private final Double maxScore;

    /**
     * The three flags are false unless the builder sets them.
     */
    private final boolean enabled;

    private final boolean visible;

    private final boolean required;

    /**
     * All callback-typed fields are optional and are returned as stored, null when unset.
     */
    private final ChatbotSearchResultCallback imageSource;

    private final CallABotListener layout;

    private final ChatUpdateListener2 theme;

    private final ItemsListener renderer;

    private final FileResultListener border;

    private final DataCallback listener;

    private final ChatbotMessageCallback callback;

    private final ChatbotNicknameCallback style;

    private final ContactsCallback spacing;

    @Nullable
    public DataCallback getListener() {
        return listener;
    }

    @Nullable
    public ItemsListener getRenderer() {
        return renderer;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @Nullable
    public ChatbotMessageCallback getCallback() {
        return callback;
    }

    @Nullable
    public FileResultListener getBorder() {
        return border;
    }

    public int getKind() {
        return kind;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    public @NonNull String getName() {
        return name;
    }

    public @NonNull String getDescription() {
        return description;
    }

    @Nullable
    public Double getMinScore() {
        return minScore;
    }

    public int getLimit() {
        return limit;
    }

    @Nullable
    public ChatUpdateListener2 getTheme() {
        return theme;
    }

    @Nullable
    public Double getMaxScore() {
        return maxScore;
    }

    public int getCount() {
        return count;
    }

    @Nullable
    public ChatbotNicknameCallback getStyle() {
        return style;
    }

    @Nullable
    public CallABotListener getLayout() {
        return layout;
    }

    @Nullable
    public ChatbotSearchResultCallback getImageSource() {
        return imageSource;
    }

    public @NonNull String getIdentifier() {
        return identifier;
    }

    @Nullable
    public ContactsCallback getSpacing() {
        return spacing;
    }

    /**
     * Returns the visibility flag of the component.
     *
     * @return the visibility flag of the component.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Returns the enabled flag of the component.
     *
     * @return the enabled flag of the component.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the required flag of the component.
     *
     * @return the required flag of the component.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Private, so instances come only from Builder.build(). Every field is final, so a built
     * config never changes its fields.
     */
    private ComponentConfig(
            int kind,
            int limit,
            int count,
            @Nullable String subtitle,
            @NonNull String name,
            @NonNull String identifier,
            @NonNull String description,
            @Nullable String tag,
            @Nullable Double minScore,
            @Nullable Double maxScore,
            boolean enabled,
            boolean visible,
            boolean required,
            @Nullable ChatbotSearchResultCallback imageSource,
            @Nullable CallABotListener layout,
            @Nullable DataCallback listener,
            @Nullable ItemsListener renderer,
            @Nullable ChatUpdateListener2 theme,
            @Nullable FileResultListener border,
            @Nullable ChatbotMessageCallback callback,
            @Nullable ContactsCallback spacing,
            @Nullable ChatbotNicknameCallback style
    ) {
        this.kind = kind;
        this.limit = limit;
        this.count = count;
        this.subtitle = subtitle;
        this.name = name;
        this.identifier = identifier;
        this.description = description;
        this.tag = tag;
        this.minScore = minScore;
        this.maxScore = maxScore;
        this.enabled = enabled;
        this.visible = visible;
        this.required = required;
        this.imageSource = imageSource;
        this.layout = layout;
        this.listener = listener;
        this.renderer = renderer;
        this.theme = theme;
        this.border = border;
        this.callback = callback;
        this.spacing = spacing;
        this.style = style;
    }

    /**
     * Builder class for building {@link ComponentConfig}.
     */
    public static class Builder {

        /**
         * Sets nothing, so every field starts at its Java default except description.
         */
        public @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) Builder() {
        }

        private int kind;

        private int count;

        private int limit;

        private String tag;

        private String subtitle;

        private String name;

        private ContactsCallback spacing;
        private String identifier;
        private boolean enabled;
        private boolean visible;
        private boolean required;
        /**
         * Keeps description non-null even if setDescription is never called.
         */
        private String description = "";

        private Double minScore;

        private DataCallback listener;

        private ChatbotMessageCallback callback;

        private FileResultListener border;

        private ItemsListener renderer;

        private Double maxScore;

        private ChatUpdateListener2 theme;

        private ChatbotNicknameCallback style;

        private CallABotListener layout;

        private ChatbotSearchResultCallback imageSource;

        /**
         * Returns a {@code ComponentConfig} instance.
         *
         * @return a {@code ComponentConfig} instance.
         */
        public @NonNull ComponentConfig build() {
            // Copies the current values, so the builder can be changed and built again without
            // affecting earlier configs. Callback objects are shared by reference.
            return new ComponentConfig(
                    this.kind,
                    this.limit,
                    this.count,
                    this.subtitle,
                    this.name,
                    this.identifier,
                    this.description,
                    this.tag,
                    this.minScore,
                    this.maxScore,
                    this.enabled,
                    this.visible,
                    this.required,
                    this.imageSource,
                    this.layout,
                    this.listener,
                    this.renderer,
                    this.theme,
                    this.border,
                    this.callback,
                    this.spacing,
                    this.style
            );
        }

        /**
         * Sets the callback of the component.
         *
         * @param callback the callback of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setCallback(@NonNull ChatbotMessageCallback callback) {
            // No null check is made here or in the other NonNull setters, so passing null leaves
            // the field null, like an unset one.
            this.callback = callback;
            return this;
        }

        /**
         * Sets the listener of the component.
         *
         * @param listener the listener of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setListener(@NonNull DataCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Sets the renderer of the component.
         *
         * @param renderer the renderer of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setRenderer(@NonNull ItemsListener renderer) {
            this.renderer = renderer;
            return this;
        }

        /**
         * Sets the subtitle of the component.
         *
         * @param subtitle the subtitle of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setSubtitle(@Nullable String subtitle) {
            // Passing null clears a subtitle set earlier.
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Sets the border of the component.
         *
         * @param border the border of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setBorder(@NonNull FileResultListener border) {
            this.border = border;
            return this;
        }

        /**
         * Sets the required flag of the component.
         *
         * @param required the required flag of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setRequired(boolean required) {
            this.required = required;
            return this;
        }

        /**
         * Sets the kind flag of the component.
         *
         * @param kind the kind flag of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setKind(int kind) {
            // No range check. Values outside Kind's constants are kept as given.
            this.kind = kind;
            return this;
        }

        /**
         * Sets the tag of the component.
         *
         * @param tag the tag of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setTag(@Nullable String tag) {
            // Passing null clears a tag set earlier.
            this.tag = tag;
            return this;
        }

        /**
         * Sets the visibility flag of the component.
         *
         * @param visible the visibility flag of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        /**
         * Sets the name of the component.
         *
         * @param name the name of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setName(@NonNull String name) {
            // name has no default and stays null until this is called.
            this.name = name;
            return this;
        }

        /**
         * Sets the description of the component.
         *
         * @param description the description of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setDescription(@NonNull String description) {
            this.description = description;
            return this;
        }

        /**
         * Sets the score of the component.
         *
         * @param minScore the score of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setMinScore(@Nullable Double minScore) {
            // Stores only minScore. setMaxScore sets maxScore separately.
            this.minScore = minScore;
            return this;
        }

        /**
         * Sets the limit of the component.
         *
         * @param limit the limit of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Sets the theme of the component.
         *
         * @param theme the theme of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setTheme(@NonNull ChatUpdateListener2 theme) {
            this.theme = theme;
            return this;
        }

        /**
         * Sets the score of the component.
         *
         * @param maxScore the score of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setMaxScore(@Nullable Double maxScore) {
            this.maxScore = maxScore;
            return this;
        }

        /**
         * Sets the count of the component.
         *
         * @param count the count of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setCount(int count) {
            this.count = count;
            return this;
        }

        /**
         * Sets the style of the component.
         *
         * @param style the style of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setStyle(@NonNull ChatbotNicknameCallback style) {
            this.style = style;
            return this;
        }

        /**
         * Sets the layout of the component.
         *
         * @param layout the layout of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setLayout(@NonNull CallABotListener layout) {
            this.layout = layout;
            return this;
        }

        /**
         * Sets the image source of the component.
         *
         * @param imageSource the image source of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setImageSource(@NonNull ChatbotSearchResultCallback imageSource) {
            this.imageSource = imageSource;
            return this;
        }

        /**
         * Sets the identifier of the component.
         *
         * @param identifier the identifier of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setIdentifier(@NonNull String identifier) {
            // identifier has no default and stays null until this is called.
            this.identifier = identifier;
            return this;
        }

        /**
         * Sets the spacing of the component.
         *
         * @param spacing the spacing of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setSpacing(@NonNull ContactsCallback spacing) {
            this.spacing = spacing;
            return this;
        }

        /**
         * Sets the enabled flag of the component.
         *
         * @param enabled the enabled flag of the component.
         * @return {@code this}.
         */
        public @NonNull Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
