package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Chatbot suggestion that changes a setting of the chat with the bot (action type 5):
 * settingType 0 lets the bot see the user's identity, 1 turns on displayed notifications.
 */
public final class ChatbotSettingsAction extends BaseParcelableItem {

    public static final Parcelable.Creator<ChatbotSettingsAction> CREATOR = new Parcelable.Creator<ChatbotSettingsAction>() {
        @Override
        public ChatbotSettingsAction createFromParcel(Parcel source) {
            return new ChatbotSettingsAction(source);
        }

        @Override
        public ChatbotSettingsAction[] newArray(int size) {
            return new ChatbotSettingsAction[size];
        }
    };

    private final int settingType;

    public ChatbotSettingsAction(@NonNull String displayText, @Nullable String postback, int settingType) {
        super(displayText, postback, 5);
        this.settingType = settingType;
    }

    public ChatbotSettingsAction(@NonNull Parcel in) {
        super(in);
        this.settingType = in.readInt();
    }

    public int getSettingType() {
        return settingType;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(settingType);
    }
}
