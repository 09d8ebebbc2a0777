/*
 * Holds the display data for one action bar entry, built in two steps: a Builder gathers values
 * with defaults, and the ActionBarItem constructor copies every builder field into the new item.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

public class ActionBarItem {
    public String title;
    public String subtitle;
    public int iconResId;
    public int badgeCount;
    public int lineCount;
    public View.OnClickListener clickListener;
    public boolean enabled;
    public boolean selected;

    public ActionBarItem(final ActionBarItem.Builder builder) {
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.iconResId = builder.iconResId;
        this.badgeCount = builder.badgeCount;
        this.clickListener = builder.clickListener;
        this.lineCount = builder.lineCount;
        this.enabled = builder.enabled;
        this.selected = builder.selected;
    }

    public static class Builder {
        public String title;
        public String subtitle;
        public int iconResId;
        public int badgeCount;
        public int lineCount;
        public View.OnClickListener clickListener;
        public boolean enabled;
        public boolean selected;

        /**
         * The title is the only required value; line count starts at 3, enabled at true and
         * selected at false, and every unset field keeps its Java default of null or 0.
         */
        public Builder(@NonNull final String title) {
            this.title = title;
            this.lineCount = 3;
            this.badgeCount = 0;
            this.badgeCount = 0;
            this.enabled = true;
            this.selected = false;
        }
    }
}
