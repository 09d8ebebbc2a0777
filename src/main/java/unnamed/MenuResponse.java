package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * JSON model of a menu. Each entry may carry a reply, an action or a nested group of further
 * entries.
 */
public final class MenuResponse {

    @JsonField("entries")
    private List<MenuEntry> entries;

    @Nullable
    public List<MenuEntry> getEntries() {
        return entries;
    }

    public static final class MenuGroup {

        @JsonField("displayText")
        private String displayText;

        @JsonField("entries")
        private List<MenuEntry> entries;

        @NonNull
        public String getDisplayText() {
            return displayText;
        }

        @NonNull
        public List<MenuEntry> getEntries() {
            return entries;
        }
    }

    /**
     * Any of reply, action and nested may be null; callers check each one.
     */
    public static final class MenuEntry {

        @JsonField("reply")
        private QuickReplyButton reply;

        @JsonField("action")
        private MessageAction action;

        /**
         * Read from the "nested" key, or from "menu" as the alternate name.
         */
        @JsonField(value = "nested", alternate = "menu")
        private MenuGroup nested;

        @Nullable
        public MessageAction getAction() {
            return action;
        }

        @Nullable
        public MenuGroup getNested() {
            return nested;
        }

        @Nullable
        public QuickReplyButton getReply() {
            return reply;
        }
    }
}
