/*
 * Parcelable description of a share option: icon, state, mode, type key, selection flags, display
 * name and nested sub-actions. Equality and hashing use only type, so two actions with the same
 * type are equal even if every other field differs. writeToParcel and the Parcel constructor must
 * keep the same field order, and sub-actions are rebuilt through CREATOR, so nesting works at any
 * depth. selected is not a constructor argument and starts false unless read from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Represents a quick share action
 */
public class QuickShareAction implements Parcelable {
    @DrawableRes
    public int iconRes;

    /**
     * Marker annotation with no members, used to tag quickShareState values.
     */
    public @interface QuickShareStateDef {
    }

    @QuickShareStateDef
    public int quickShareState;

    public int quickShareMode;

    @NonNull
    public String type;

    public boolean selectable;

    public boolean selected;

    @Nullable
    public String displayName;

    /**
     * The constructor stores the given list itself, so later changes to that list show up here.
     */
    @NonNull
    public final List<QuickShareAction> subActions;

    public QuickShareAction(@DrawableRes int iconRes, @QuickShareStateDef int quickShareState, int quickShareMode, @NonNull String type, boolean selectable, @Nullable String displayName, @NonNull List<QuickShareAction> subActions) {
        this.iconRes = iconRes;
        this.quickShareState = quickShareState;
        this.type = type;
        this.quickShareMode = quickShareMode;
        this.selectable = selectable;
        this.displayName = displayName;
        this.subActions = subActions;
    }

    @Override
    public boolean equals(Object object) {
        // Compares only type. Null type fields would make this and hashCode throw.
        return ((object instanceof QuickShareAction) && this.type.equals(((QuickShareAction) object).type));
    }

    @Override
    public int hashCode() {
        // Must agree with equals, which compares only type.
        return this.type.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        // Builds text such as QuickShareAction{mQuickShareMode=1, mIcon=..., mType='x', ...}, with
        // type and displayName wrapped in single quotes through BuilderAppender.
        StringBuilder sb = StringBuilderUtils.builderOf("QuickShareAction{mQuickShareMode=")
            .append(quickShareMode)
            .append(", mIcon=")
            .append(iconRes)
            .append(", mType='");
        BuilderAppender.append(sb, type, '\'', ", mQuickShareState=");
        sb.append(quickShareState)
            .append(", mSelected=")
            .append(selected)
            .append(", mIsSelectable=")
            .append(selectable)
            .append(", mName='");
        BuilderAppender.append(sb, displayName, '\'', ", mSubActions=");
        return sb.append(subActions).append('}').toString();
    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: mode, icon, selected, selectable, name, sub-actions, type, state; the
        // Parcel constructor reads in exactly this order.
        dest.writeInt(this.quickShareMode);
        dest.writeInt(this.iconRes);
        CompatUtils.writeBoolean(dest, this.selected);
        CompatUtils.writeBoolean(dest, this.selectable);
        dest.writeString(this.displayName);
        dest.writeTypedList(this.subActions);
        dest.writeString(this.type);
        dest.writeInt(this.quickShareState);

    }

    public QuickShareAction(Parcel in) {
        this.quickShareMode = in.readInt();
        this.iconRes = in.readInt();
        this.selected = CompatUtils.readBoolean(in);
        this.selectable = CompatUtils.readBoolean(in);
        this.displayName = in.readString();
        // Each sub-action is read back through CREATOR, so nested lists are rebuilt the same way.
        this.subActions = in.createTypedArrayList(QuickShareAction.CREATOR);
        this.type = in.readString();
        this.quickShareState = in.readInt();
    }

    public static final Parcelable.Creator<QuickShareAction> CREATOR = new Parcelable.Creator<QuickShareAction>() {
        @Override
        public QuickShareAction createFromParcel(Parcel source) {
            return new QuickShareAction(source);
        }

        @Override
        public QuickShareAction[] newArray(int size) {
            return new QuickShareAction[size];
        }
    };
}
