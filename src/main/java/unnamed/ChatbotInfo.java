/*
 * Gson-mapped data holder for a chatbot's descriptive record. Each field is filled from the JSON
 * key in its SerializedName annotation and read back through a getter. Nested Provider and
 * LocalizedText objects hold the publisher and the language-tagged text. Nothing is validated or
 * set after parsing, so any key missing from the JSON leaves its field null, or false for
 * mandatoryUpdate.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ChatbotInfo {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    @SerializedName("title")
    private LocalizedText title;

    @SerializedName("description")
    private LocalizedText description;

    @SerializedName("version")
    private String version;

    @SerializedName("icon")
    private String icon;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("provider")
    private Provider provider;

    @SerializedName("expiry")
    private String expiry;

    /**
     * Boxed, so an absent price stays null rather than reading as zero.
     */
    @SerializedName("price")
    private Integer price;

    @SerializedName("shared")
    private String shared;

    /**
     * Primitive, so a missing key leaves it false.
     */
    @SerializedName("mandatoryUpdate")
    private boolean mandatoryUpdate;

    public LocalizedText getDescription() {
        return description;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public Integer getPrice() {
        return price;
    }

    public Provider getProvider() {
        return provider;
    }

    public String getShared() {
        return shared;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public LocalizedText getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public boolean isMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public static class Provider {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("url")
        private String url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Pairs a text value with its language tag; only the value has a getter, so lang is filled by
     * Gson but not exposed.
     */
    public static class LocalizedText {

        @SerializedName("value")
        private String value;

        @SerializedName("lang")
        private String lang;

        public String getValue() {
            return value;
        }
    }
}
