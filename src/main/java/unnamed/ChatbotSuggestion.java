/*
 * A Parcelable node of a chatbot menu tree. Its fields are filled through setters, and
 * writeToParcel and the Parcel constructor write and read them in the same order: type, title, a
 * presence flag and then the entries list, action, and finally reply. Submenu entries are
 * ChatbotSuggestion objects too, so a whole tree is written and read recursively through CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a chatbot's persistent menu: a submenu (type 0, with its title and entries), a
 * reply (type 1) or an action (type 2).
 */
public final class ChatbotSuggestion implements Parcelable {

    public static final Parcelable.Creator<ChatbotSuggestion> CREATOR = new Parcelable.Creator<ChatbotSuggestion>() {
        @Override
        public ChatbotSuggestion createFromParcel(Parcel source) {
            return new ChatbotSuggestion(source);
        }

        @Override
        public ChatbotSuggestion[] newArray(int size) {
            return new ChatbotSuggestion[size];
        }
    };

    private int type;

    @Nullable
    private String title;

    @Nullable
    private List<ChatbotSuggestion> entries;

    @Nullable
    private BaseParcelableItem action;

    @Nullable
    private StringPairParcelable reply;

    public ChatbotSuggestion() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A change on one side must be
     * matched on the other, or every later field reads the wrong data.
     */
    public ChatbotSuggestion(@NonNull Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        // A zero flag leaves entries null, so a null list and an empty list stay distinct after a
        // round trip.
        if (in.readByte() != 0) {
            this.entries = new ArrayList<>();
            in.readTypedList(this.entries, CREATOR);
        }
        // The class loader lets readParcelable recreate whichever BaseParcelableItem subclass was
        // written, for example a ChatbotSettingsAction.
        this.action = in.readParcelable(BaseParcelableItem.class.getClassLoader());
        this.reply = in.readParcelable(StringPairParcelable.class.getClassLoader());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The title of a submenu (type 0); replies and actions carry their text in reply/action. */
    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public StringPairParcelable getReply() {
        return reply;
    }

    @Nullable
    public BaseParcelableItem getAction() {
        return action;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    public void setEntries(@Nullable List<ChatbotSuggestion> entries) {
        this.entries = entries;
    }

    /** The entries of a submenu (type 0): the persistent menu's next level. */
    @Nullable
    public List<ChatbotSuggestion> subSuggestions() {
        return entries;
    }

    public void setAction(@Nullable BaseParcelableItem action) {
        this.action = action;
    }

    public void setReply(@Nullable StringPairParcelable reply) {
        this.reply = reply;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        // Writes 1 followed by the list when entries is set, and only 0 when it is null. The
        // constructor checks this flag before reading any list.
        dest.writeByte(entries != null ? (byte) 1 : (byte) 0);
        if (entries != null) {
            dest.writeTypedList(entries);
        }
        dest.writeParcelable(action, flags);
        dest.writeParcelable(reply, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
