package unnamed;

import java.util.List;

/**
 * JSON model. The keys "v0" and "v1" map to primaryValue and secondaryValue. The inner classes are
 * non-static and need an enclosing instance.
 */
public class ContentInfo {
    @JsonName("type")
    public String type;

    @JsonName("properties")
    public Properties2 properties;

    @JsonName("content")
    public Content content;

    public class Properties2 {
        @JsonName("charset")
        public List<String> charset;
    }

    public class Content {
        @JsonName("v0")
        public String primaryValue;

        @JsonName("v1")
        public String secondaryValue;
    }
}
