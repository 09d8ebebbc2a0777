/*
 * Gson-mapped chatbot menu. A top-level list of entries, each of which can hold a quick reply, an
 * action or a nested group. A group has display text and its own entries, so menus can nest to any
 * depth.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class MenuResponse {

    @SerializedName("entries")
    private List<MenuEntry> entries;

    @Nullable
    public List<MenuEntry> getEntries() {
        return entries;
    }

    public static final class MenuGroup {

        @SerializedName("displayText")
        private String displayText;

        @SerializedName("entries")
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

    public static final class MenuEntry {

        @SerializedName("reply")
        private QuickReplyButton reply;

        @SerializedName("action")
        private MessageAction action;

        /**
         * Filled from the JSON key "nested", or from "menu" when that alternate key is used
         * instead.
         */
        @SerializedName(value = "nested", alternate = "menu")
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
