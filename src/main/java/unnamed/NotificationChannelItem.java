package unnamed;

import android.net.Uri;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A predefined notification channel: its type, title and description strings and settings. Only
 * tintAttr is final; the other fields may be changed after construction.
 */
public final class NotificationChannelItem {
    public boolean clickable;
    @StringRes
    public int descriptionRes;

    @StringRes
    public int titleRes;
    @AttrRes
    public final int tintAttr;
    public String title;

    public Uri iconUri;
    public int iconRes;

    public boolean visible;

    public NotificationChannelItem(String str, @StringRes int i, @StringRes int i2, int i3, boolean visible, @Nullable Uri uri, boolean clickable, @AttrRes int i4) {
        title = str;
        titleRes = i;
        descriptionRes = i2;
        iconRes = i3;
        this.visible = visible;
        this.iconUri = null;
        this.clickable = clickable;
        tintAttr = i4;
    }
}
