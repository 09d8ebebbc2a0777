/*
 * Parcelable width and height pair. Negative input is not stored; instead both fields become -1
 * and an exception object is reported through SharedHolder rather than thrown. Parceling writes
 * width then height, and the private constructor reads them back in that same order.
 */
package com.calmetra.wmc.imagelibrary.components;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SharedHolder;
import unnamed.StringBuilderUtils;

public class ImageSize implements Parcelable {

    public int width;
    public int height;

    /**
     * If either value is negative, both fields become -1, for example (5, -2) gives (-1, -1). A
     * new IllegalStateException is passed to SharedHolder.instance.logRuntimeException instead of
     * being thrown.
     */
    public ImageSize(int width, int height) throws IllegalStateException {
        if (width < 0 || height < 0) {
            this.width = -1;
            this.height = -1;
            SharedHolder.instance.logRuntimeException(new IllegalStateException());
        } else {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public String toString() {
        return StringBuilderUtils.builderOf("with: ").append(width).append(" height: ").append(height).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; values are taken as written,
     * without the negative check.
     */
    private ImageSize(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    public static final Parcelable.Creator<ImageSize> CREATOR = new Parcelable.Creator<ImageSize>() {
        @Override
        public ImageSize createFromParcel(Parcel in) {
            return new ImageSize(in);
        }

        @Override
        public ImageSize[] newArray(int size) {
            return new ImageSize[size];
        }
    };
}
