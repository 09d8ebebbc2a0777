package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * One page of the what's-new configuration (WhatsNewConfigParser): the fragment that shows it,
 * or, with none, WhatsNewDefaultPageFragment showing its title, text and image. The id is what
 * the shown pages are remembered by.
 */
public class WhatsNewPage implements Parcelable {
    public static final Creator<WhatsNewPage> CREATOR = new Creator<WhatsNewPage>() {
        @Override
        public WhatsNewPage createFromParcel(Parcel in) {
            return new WhatsNewPage(in);
        }

        @Override
        public WhatsNewPage[] newArray(int size) {
            return new WhatsNewPage[size];
        }
    };

    @Nullable
    public String id;
    /** Full class name of the page's fragment; empty for the default page. */
    @Nullable
    public String fragment;
    public boolean mandatory;
    /** WelcomeFragment's next button skips a disabled page; every page is enabled. */
    public boolean enabled = true;
    @StringRes
    public int title;
    /** 0 hides the body text. */
    @StringRes
    public int text;
    @DrawableRes
    public int image;
    @DrawableRes
    public int background;

    public WhatsNewPage() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected WhatsNewPage(Parcel in) {
        id = in.readString();
        fragment = in.readString();
        mandatory = in.readByte() != 0;
        enabled = in.readByte() != 0;
        title = in.readInt();
        text = in.readInt();
        image = in.readInt();
        background = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fragment);
        dest.writeByte((byte) (mandatory ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(title);
        dest.writeInt(text);
        dest.writeInt(image);
        dest.writeInt(background);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
