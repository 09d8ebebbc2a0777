/*
 * Carries a chatbot URL suggestion through the base item and a Parcel: the main constructor fixes
 * the action type at 6, and the parcel constructor reads url, application, viewMode and parameters
 * right after the base fields, in the same order writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Chatbot suggestion that opens a web address (action type 6). application is the browser hint
 * (0 browser, 1 webview, -1 none), viewMode the webview size (0 full, 1 half, 2 tall, -1 none).
 */
public final class UrlAction extends BaseParcelableItem {

    /**
     * The platform rebuilds instances through CREATOR, which hands each Parcel to the parcel
     * constructor.
     */
    public static final Parcelable.Creator<UrlAction> CREATOR = new Parcelable.Creator<UrlAction>() {
        @Override
        public UrlAction createFromParcel(Parcel source) {
            return new UrlAction(source);
        }

        @Override
        public UrlAction[] newArray(int size) {
            return new UrlAction[size];
        }
    };

    @NonNull
    private final String url;

    private final int application;

    private final int viewMode;

    @Nullable
    private final String parameters;

    public UrlAction(@NonNull String displayText, @Nullable String postback, @NonNull String url,
                     int application, int viewMode, @Nullable String parameters) {
        super(displayText, postback, 6);
        this.url = url;
        this.application = application;
        this.viewMode = viewMode;
        this.parameters = parameters;
    }

    /**
     * The read order must match writeToParcel exactly: swapping two reads shifts later values, so
     * application would come back holding viewMode.
     */
    public UrlAction(@NonNull Parcel in) {
        super(in);
        this.url = in.readString();
        this.application = in.readInt();
        this.viewMode = in.readInt();
        this.parameters = in.readString();
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public int getApplication() {
        return application;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The base fields go first, because the parcel constructor reads them through super(in)
        // before the fields of this class.
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeInt(application);
        dest.writeInt(viewMode);
        dest.writeString(parameters);
    }
}
