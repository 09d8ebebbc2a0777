/*
 * Gson-mapped model of a categories response, where each @SerializedName key fills the matching
 * private field and the getters just return those fields.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {

    @SerializedName("categories")
    private List<Category> categories;

    /**
     * Null when the JSON has no "categories" key, because Gson leaves fields it never sees at
     * their defaults.
     */
    public List<Category> getCategories() {
        return categories;
    }

    public static class Category {
        @SerializedName("category")
        private String category;
        @SerializedName("lang")
        private String lang;
        @SerializedName("publicId")
        private String publicId;
        @SerializedName("image")
        private String image;
        /**
         * Read from a JSON number; if the key is absent, Gson leaves the int at 0.
         */
        @SerializedName("packageNumber")
        private int packageNumber;

        public String getImage() { return image; }

        @NonNull
        public String getLang() {
            return lang;
        }

        @NonNull
        public String getCategory() {
            return category;
        }

        public int getPackageNumber() {
            return packageNumber;
        }

        @NonNull
        public String getPublicId() {
            return publicId;
        }
    }
}
