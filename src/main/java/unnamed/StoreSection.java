package unnamed;

import java.util.List;

public class StoreSection {
    @JsonField("name")
    private String name;
    @JsonField("limit")
    private Integer limit;
    @JsonField("featured")
    private List<StoreItem> featured;
    @JsonField("recommended")
    private List<StoreItem> recommended;
    @JsonField("top")
    private List<StoreItem> top;
    @JsonField("new")
    private List<StoreItem> newItems;
    @JsonField("free")
    private List<StoreItem> free;

    public List<StoreItem> getFeatured() {
        return featured;
    }

    public List<StoreItem> getFree() {
        return free;
    }

    public String getName() {
        return name;
    }

    public List<StoreItem> getNewItems() {
        return newItems;
    }

    public List<StoreItem> getRecommended() {
        return recommended;
    }

    public List<StoreItem> getTop() {
        return top;
    }
}
