package unnamed;

import androidx.annotation.Nullable;

import android.graphics.Bitmap;

/**
 * Holds an optional icon and an initially empty title; createProvider packs 6, the title and the
 * icon into a new ThumbnailViewType.
 */
public final class IconTitleBuilder extends BaseProvider {


    /** Icon of the item. */
    @Nullable
    public Bitmap icon;

    /** Title of the item. */
    @org.jetbrains.annotations.NotNull
    public CharSequence title = "";


    @Override
    public TypedParcelable createProvider() {
        return new ThumbnailViewType(6, title, icon);
    }
}
