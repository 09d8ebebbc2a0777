/*
 * Gson model for a JSON object with a type string, a properties object holding a charset list, and
 * a content object whose v0 and v1 keys fill primaryValue and secondaryValue.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentInfo {
    @SerializedName("type")
    public String type;

    @SerializedName("properties")
    public Properties2 properties;

    @SerializedName("content")
    public Content content;

    public class Properties2 {
        @SerializedName("charset")
        public List<String> charset;
    }

    public class Content {
        @SerializedName("v0")
        public String primaryValue;

        @SerializedName("v1")
        public String secondaryValue;
    }
}
