/*
 * Holds the editing state of an image-editor screen: layer data and brush options, the size and
 * position of the drawing target, view ids, and several mode flags. Parcelable lets the state be
 * saved and restored. initDrawArea builds the DrawArea view from this state, using either fresh
 * layers and options or the ones already held, such as after unparceling. updateArea then sizes
 * the view to a laid-out target view and draws the layers. The remaining helpers find the hosting
 * activity from a context and use it to toggle the confirm button and the bottom bar.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Region;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.TintContextWrapper;
import androidx.fragment.app.FragmentActivity;

import com.calmetra.wmc.imagelibrary.components.DrawArea;
import com.calmetra.wmc.imagelibrary.components.ImageSize;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

public class ImageEditState implements Parcelable {

    public DrawLayers imageProcessor;

    public StyledItem imageOptions;

    /**
     * Set to 0 by 0 for a new drawing; written to the parcel.
     */
    public ImageSize layerBounds;

    /**
     * Not written to the parcel, so it is null after restoring.
     */
    public ImageSize layer;

    /**
     * The top left coordinate of the target view of the drawing area.
     */
    public PointF touchPoint;

    public Region clipRegion;

    /**
     * The drawing area view.
     */
    public DrawArea drawArea;

    /**
     * Set to SketchConstants.secondaryColor for a new drawing and copied into the options' color;
     * written to the parcel.
     */
    public int colorMode;
    /**
     * Newest first, because addBlock inserts at the front.
     */
    public List<ImageCropItem> items = new ArrayList<>();

    /**
     * The size of the target view of the drawing area.
     */
    public ImageSize layerSnapshot;

    public boolean hasAlpha;

    public boolean hasBorder;

    @ColorInt
    public int selectedColor;

    public String label;

    /**
     * The draw area view identifier.
     */
    @IdRes
    public int viewId;

    public int layerCount;

    public String sourcePath;

    public boolean locked;

    public boolean flipped;

    /**
     * Both constructors overwrite this -1 initializer: the no-argument one with 0, the parcel one
     * with the saved value.
     */
    public int selectedIndex = -1;
    public String caption;
    @IdRes
    public int toolbarId;
    public int savedIndex = 0;
    public int displayMode;
    public int rotation;
    public int toolMode;
    public int cropMode;

    /**
     * How many caption styles the text toolbox offers (the selfie sticker editor sets it). Like
     * drawArea and clipRegion, it is not parceled.
     */
    public int itemCount;

    /**
     * New view ids are generated only here. The parcel constructor restores the saved ones, so
     * views recreated after restoring keep the same ids.
     */
    public ImageEditState() {
        viewId = View.generateViewId();
        toolbarId = View.generateViewId();
        selectedIndex = 0;
    }

    public void addBlock(ImageCropItem item) {
        // The list can be null after unparceling, because a null typed list written to a parcel is
        // read back as null.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(0, item);
    }

    @Nullable
    public final FragmentActivity getActivity(@Nullable Context context) {
        if (CompatUtils.isSdkAtMost(Build.VERSION_CODES.KITKAT)
                && context instanceof TintContextWrapper) {
            return (FragmentActivity) ((TintContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    /**
     * Any nonzero color int counts as a selection, so 0 (fully transparent black) means none.
     */
    public boolean hasSelection() {
        return selectedColor != 0;
    }

    /**
     * The flag is inverted: passing true disables the confirm button. A missing activity or button
     * is ignored.
     */
    public void setConfirmEnabled(@Nullable Context context, boolean disabled) {
        FragmentActivity activity = getActivity(context);
        if (activity == null) {
            return;
        }

        View confirmButton = activity.findViewById(R.id.edit_image_confirm_modify);
        if (confirmButton != null) {
            confirmButton.setEnabled(!disabled);
        }
    }

    public void initDrawArea(@NonNull Context context, boolean isNewObject) {
        // Only a new drawing gets fresh layers, options and bounds. Otherwise the existing ones,
        // for example restored from a parcel, are drawn into the new view.
        if (isNewObject) {
            imageProcessor = new DrawLayers();
            imageOptions = StyledItemFactory.create();
            colorMode = SketchConstants.secondaryColor;
            imageOptions.color = colorMode;
            layerBounds = new ImageSize(0, 0);
        }
        // A new DrawArea is created on every call, carrying the border setting from the theme
        // attribute and the kept viewId.
        drawArea = new DrawArea(context);
        drawArea.setAreaProperties(imageProcessor, imageOptions, SketchConstants.stickerWidth);
        boolean drawBrushesBorder = AttributeManager.INSTANCE.getBoolean(R.attr.editImageBrushesBorder);
        drawArea.setShouldDrawBrushesBorder(drawBrushesBorder);
        drawArea.setId(viewId);
    }

    /**
     * Needs initDrawArea to have run first, since drawArea must exist. The target view must
     * already be laid out, because its width, height and top-left corner are copied from it.
     */
    public void updateArea(@NonNull Context context, @NonNull View targetView) {
        layerSnapshot = new ImageSize(targetView.getWidth(), targetView.getHeight());
        touchPoint = new PointF(targetView.getLeft(), targetView.getTop());
        drawArea.setAreaSize(layerSnapshot.width, layerSnapshot.height);
        drawArea.drawLayers(imageProcessor, context);
    }

    public void setConfirmVisibility(@Nullable Context context, int visibility) {
        FragmentActivity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        View confirmButton = activity.findViewById(R.id.edit_image_confirm_modify);
        if (confirmButton != null) {
            confirmButton.setVisibility(visibility);
        }
    }

    public void setBottomBarVisible(@Nullable Context context, boolean visible) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        View bottomBar =
                activity.findViewById(R.id.edit_image_bottom_bar);
        if (bottomBar == null) {
            return;
        }
        // The bar is shown only when requested and rotation is above 0. For example, visible=true
        // with rotation 0 hides it. Visibility is set only when it differs, to avoid redundant
        // updates.
        if (visible && rotation > 0) {
            if(bottomBar.getVisibility() != View.VISIBLE) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (bottomBar.getVisibility() != View.GONE) {
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the read order of the parcel constructor; fields are matched by position,
     * so adding or moving one here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
        dest.writeParcelable(this.layerSnapshot, flags);
        CompatUtils.writeBoolean(dest, this.hasAlpha);
        CompatUtils.writeBoolean(dest, this.hasBorder);
        dest.writeInt(this.selectedColor);
        dest.writeString(this.label);
        dest.writeInt(this.layerCount);
        dest.writeInt(this.colorMode);
        dest.writeInt(this.selectedIndex);
        CompatUtils.writeBoolean(dest, this.flipped);
        CompatUtils.writeBoolean(dest, this.locked);
        dest.writeInt(this.toolbarId);
        dest.writeString(this.sourcePath);
        dest.writeInt(this.savedIndex);
        dest.writeInt(this.displayMode);
        dest.writeString(this.caption);
        dest.writeInt(this.rotation);
        dest.writeInt(this.toolMode);
        dest.writeInt(this.cropMode);
        dest.writeParcelable(this.layerBounds, flags);
        dest.writeParcelable(this.touchPoint, flags);
        dest.writeParcelable(this.imageOptions, flags);
        dest.writeParcelable(this.imageProcessor, flags);
        dest.writeInt(this.viewId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. drawArea is not restored, so
     * initDrawArea(context, false) must run before updateArea.
     */
    public ImageEditState(Parcel in) {
        this.items = in.createTypedArrayList(ImageCropItem.CREATOR);
        this.layerSnapshot = in.readParcelable(ImageSize.class.getClassLoader());
        this.hasAlpha = CompatUtils.readBoolean(in);
        this.hasBorder = CompatUtils.readBoolean(in);
        this.selectedColor = in.readInt();
        this.label = in.readString();
        this.layerCount = in.readInt();
        this.colorMode = in.readInt();
        this.selectedIndex = in.readInt();
        this.flipped = CompatUtils.readBoolean(in);
        this.locked = CompatUtils.readBoolean(in);
        this.toolbarId = in.readInt();
        this.sourcePath = in.readString();
        this.savedIndex = in.readInt();
        this.displayMode = in.readInt();
        this.caption = in.readString();
        this.rotation = in.readInt();
        this.toolMode = in.readInt();
        this.cropMode = in.readInt();
        this.layerBounds = in.readParcelable(ImageSize.class.getClassLoader());
        this.touchPoint = in.readParcelable(PointF.class.getClassLoader());
        this.imageOptions = in.readParcelable(StyledItem.class.getClassLoader());
        this.imageProcessor = in.readParcelable(DrawLayers.class.getClassLoader());
        this.viewId = in.readInt();
    }

    public static final Creator<ImageEditState> CREATOR = new Creator<ImageEditState>() {
        @Override
        public ImageEditState createFromParcel(Parcel source) {
            return new ImageEditState(source);
        }

        @Override
        public ImageEditState[] newArray(int size) {
            return new ImageEditState[size];
        }
    };
}
