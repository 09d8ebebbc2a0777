/*
 * Lays out its first child, the camera preview, using the preview size, rotation and display mode
 * that CameraPreview writes into its public fields, and keeps those values across instance-state
 * saves. Display mode 1 scales the child to cover the container, centred, with overflow on one
 * axis. Any other mode fits the child to the width in portrait or to the height in landscape and
 * centres it on the other axis. The stored width and height are swapped in landscape before any
 * arithmetic.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.CoreUtils;
import unnamed.LogUtils;

public class CameraPreviewContainer extends ViewGroup {
    public int previewWidth;
    public int previewHeight;
    public int rotation;
    public int displayMode = 2;

    public static final int MODE_FIT = 0;

    public CameraPreviewContainer(Context context) {
        super(context);
    }

    public CameraPreviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreviewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t1, int r, int b) {
        if (getChildCount() > 0) {
            View previewTextureView = getChildAt(0);
            boolean portrait = CoreUtils.isDevicePortrait(getContext());
            final int width = r - l;
            final int height = b - t1;
            int previewWidth = portrait ? this.previewWidth : this.previewHeight;
            int previewHeight = portrait ? this.previewHeight : this.previewWidth;
            // Clamping both values to 1 keeps the divisions below from dividing by zero before a
            // size has been stored.
            if (previewWidth < 1) {
                previewWidth = 1;
            }
            if (previewHeight < 1) {
                previewHeight = 1;
            }
            // For example, a 1080x2340 container with previewWidth 1920 and previewHeight 1080
            // gives width*pw = 2073600, which is below height*ph = 2527200. The child therefore
            // keeps the full height, gets a width of 2527200/1920 = 1316, and spans -118 to 1198.
            if (displayMode == 1) {
                int width1 = width * previewWidth;
                int height1 = height * previewHeight;
                if (width1 > height1) {
                    int hh = width1 / previewHeight;
                    int t = (height - hh) / 2;
                    int r1 = width;
                    int b1 = (height + hh) / 2;
                    int l1 = 0;
                    previewTextureView.layout(l1, t, r1, b1);
                } else {
                    int hh = height1 / previewWidth;
                    int l1 = (width - hh) / 2;
                    int r1 = (width + hh) / 2;
                    int t = 0;
                    int b1 = height;
                    previewTextureView.layout(l1, t, r1, b1);
                }
            } else {
                float wf;
                float hf;
                if (portrait) {
                    // hf is the child's horizontal extent, wf its vertical extent
                    if (width > 0) {
                        // For example, width 1080, previewHeight 1080, previewWidth 1920 and
                        // height 2340 give scale 1, so the child is laid out at (0, 210, 1080,
                        // 2130).
                        float scale = width * 1.0f / previewHeight;
                        if (scale == 0) {
                            scale = 1.0f;
                        }
                        hf = previewHeight * scale;
                        wf = previewWidth * scale;
                    } else {
                        LogUtils.logWithPrefix("invalid container width: ", width, "CameraPreviewContainer", "onLayout");
                        // A non-positive width falls back to the container's own extents for the
                        // child.
                        wf = height;
                        hf = width;
                    }
                    int h = (int) (height - wf) / 2;
                    previewTextureView.layout(0, h, (int) (hf), h + (int) (wf));
                } else {
                    if (height > 0) {
                        // In landscape the child's height matches the container's height and the
                        // child is centred horizontally. For example, stored 1920x1080 in a
                        // 2340x1080 container gives (210, 0, 2130, 1080).
                        float scale = height * 1.0f / previewWidth;
                        if (scale == 0) {
                            scale = 1.0f;
                        }
                        wf = previewHeight * scale;
                        hf = previewWidth * scale;
                    } else {
                        LogUtils.logWithPrefix("invalid container width: ", width, "CameraPreviewContainer", "onLayout");
                        wf = width;
                        hf = height;
                    }
                    int w = (int) (width - wf) / 2;
                    previewTextureView.layout(w, 0, w + (int) (wf), (int) (hf));
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is recognised; any other state is ignored entirely, including the
        // superclass's part. Missing keys read as 0.
        if (state instanceof Bundle) {
            Bundle oldState = (Bundle) state;
            previewWidth = oldState.getInt("width_key");
            previewHeight = oldState.getInt("height_key");
            rotation = oldState.getInt("rotation_key");
            displayMode = oldState.getInt("preview_display_mode");
            super.onRestoreInstanceState(oldState.getParcelable("parcelable_key"));
        }

    }

    @Override
    public Parcelable onSaveInstanceState() {
        // A capacity of 5 matches the superclass state plus the four layout values.
        Bundle bundle = new Bundle(5);
        bundle.putParcelable("parcelable_key", super.onSaveInstanceState());
        bundle.putInt("height_key", previewHeight);
        bundle.putInt("width_key", previewWidth);
        bundle.putInt("rotation_key", rotation);
        bundle.putInt("preview_display_mode", displayMode);
        return bundle;
    }

}
