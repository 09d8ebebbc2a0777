package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the device management list (DeviceListAdapter). DeviceItemFactory makes it from a
 * ResponseDevice; the actions dialog carries it as a Parcelable.
 */
public class DeviceItem implements Parcelable {

    public String id;
    public String title;
    public String subtitle;
    public String detailValue;
    public String statusValue;
    public boolean hasBadge;
    public boolean hasSecondaryBadge;
    /** 0 shows the type label. */
    public int typeCode;
    /** True while an action on the device is in progress: the row shows a spinning icon. */
    public boolean animating;
    public String deviceType;
    /** Hidden items sort first (EntryOrderComparator). */
    public boolean hidden;
    /** The device this app runs on: it gets no actions dialog. */
    public boolean isCurrentDevice;
    /** The device's login status; 0 is logged out, so no logout is offered. */
    public int loginState;

    public DeviceItem() {
    }

    /** The actions dialog's title: the device name. */
    public String getContent() {
        return title;
    }

    /** A device with an action in progress gets no actions dialog. */
    public boolean getPendingRemoval() {
        return animating;
    }

    protected DeviceItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        subtitle = in.readString();
        detailValue = in.readString();
        statusValue = in.readString();
        hasBadge = in.readByte() != 0;
        hasSecondaryBadge = in.readByte() != 0;
        typeCode = in.readInt();
        animating = in.readByte() != 0;
        deviceType = in.readString();
        hidden = in.readByte() != 0;
        isCurrentDevice = in.readByte() != 0;
        loginState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(detailValue);
        dest.writeString(statusValue);
        dest.writeByte((byte) (hasBadge ? 1 : 0));
        dest.writeByte((byte) (hasSecondaryBadge ? 1 : 0));
        dest.writeInt(typeCode);
        dest.writeByte((byte) (animating ? 1 : 0));
        dest.writeString(deviceType);
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (isCurrentDevice ? 1 : 0));
        dest.writeInt(loginState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceItem> CREATOR = new Creator<DeviceItem>() {
        @Override
        public DeviceItem createFromParcel(Parcel in) {
            return new DeviceItem(in);
        }

        @Override
        public DeviceItem[] newArray(int size) {
            return new DeviceItem[size];
        }
    };
}
