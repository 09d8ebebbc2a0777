/*
 * Holds one store section as read by Gson, with each field filled from the JSON key named in its
 * annotation. Absent keys leave their fields null, so callers of the getters must handle null
 * lists.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreSection {
    @SerializedName("name")
    private String name;
    @SerializedName("limit")
    private Integer limit;
    @SerializedName("featured")
    private List<Identifiable> featured;
    @SerializedName("recommended")
    private List<Identifiable> recommended;
    @SerializedName("top")
    private List<Identifiable> top;
    /**
     * The JSON key "new" is a Java keyword, so it maps to a field with a different name.
     */
    @SerializedName("new")
    private List<Identifiable> newItems;
    @SerializedName("free")
    private List<Identifiable> free;

    public List<Identifiable> getFeatured() {
        return featured;
    }

    public List<Identifiable> getFree() {
        return free;
    }

    public String getName() {
        return name;
    }

    public List<Identifiable> getNewItems() {
        return newItems;
    }

    public List<Identifiable> getRecommended() {
        return recommended;
    }

    public List<Identifiable> getTop() {
        return top;
    }
}
