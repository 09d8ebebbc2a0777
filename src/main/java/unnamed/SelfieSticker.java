/*
 * Describes a selfie sticker: its type, face placement as a center point, angle and scale, a color
 * list, the image paths of its body, mask, skin and preview, and the ids of the sticker it came
 * from. The sticker constructor reads sticker.json from the sticker folder with Gson into the
 * nested Root2, Content, Properties2 and FaceCenter models and copies their values, putting the
 * folder path in front of each image name. Read and parse errors are logged and leave the defaults
 * in place. The object is Parcelable, written and read field by field in one fixed order.
 */
package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SelfieSticker implements Parcelable {
    public String type;
    /**
     * Starts as a point at 0,0 so the parser can set x and y in place; the parcel constructor
     * replaces it.
     */
    public Point faceCenter = new Point();
    public int faceAngle;
    public double faceScale;
    /**
     * Starts as an empty list, but becomes null when the parsed properties have no colors; the
     * parcel form keeps null distinct from empty.
     */
    public List<String> colors = new ArrayList();
    /**
     * Image paths start empty and stay empty when the JSON has no content section.
     */
    public String bodyPath = "";
    public String maskPath = "";
    public String skinPath = "";
    public String previewPath = "";
    /**
     * Both ids are copied from the source sticker before the file is read, so they are set even
     * when parsing fails.
     */
    public String originalPackageId;
    public String originalStickerId;

    /**
     * Gson model for the whole sticker.json document: a type string plus content and properties
     * objects.
     */
    public class Root2 {
        @SerializedName("type")
        private String type;
        @SerializedName("content")
        private Content content;
        @SerializedName("properties")
        private Properties2 properties;

        public Content getContent() {
            return this.content;
        }

        public Properties2 getProperties() {
            return this.properties;
        }

        public String getType() {
            return this.type;
        }
    }

    /**
     * Image file names relative to the sticker folder.
     */
    public class Content {
        @SerializedName("body")
        private String body;
        @SerializedName("mask")
        private String mask;
        @SerializedName("skin")
        private String skin;
        @SerializedName("preview")
        private String preview;

        public String getBody() {
            return this.body;
        }

        public String getMask() {
            return this.mask;
        }

        public String getPreview() {
            return this.preview;
        }

        public String getSkin() {
            return this.skin;
        }

    }

    /**
     * Face placement and colors; a missing number reads as 0, and missing colors or a missing
     * center read as null.
     */
    public class Properties2 {
        @SerializedName("faceCenter")
        private FaceCenter faceCenter;
        @SerializedName("faceAngle")
        private int faceAngle;
        @SerializedName("faceScale")
        private double faceScale;
        @SerializedName("colors")
        private List<String> colors;

        public List<String> getColors() {
            return this.colors;
        }

        public int getFaceAngle() {
            return this.faceAngle;
        }

        public FaceCenter getFaceCenter() {
            return this.faceCenter;
        }

        public double getFaceScale() {
            return this.faceScale;
        }

    }

    public class FaceCenter {
        @SerializedName("x")
        private int x;
        @SerializedName("y")
        private int y;

        public int getX() {
            return this.x;
        }

        public int getY() {
            return this.y;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // The labels carry an m prefix that the fields lack, and string values are wrapped in
        // single quotes.
        StringBuilder builder = new StringBuilder("SelfieSticker{");
        builder.append("mType='");
        builder.append(this.type);
        builder.append('\'');
        builder.append(", ");
        builder.append("mFaceCenter=");
        builder.append(this.faceCenter);
        builder.append(", ");
        builder.append("mFaceAngle=");
        builder.append(this.faceAngle);
        builder.append(", ");
        builder.append("mFaceScale=");
        builder.append(this.faceScale);
        builder.append(", ");
        builder.append("mColors=");
        builder.append(this.colors);
        builder.append(", ");
        builder.append("mBodyPath='");
        builder.append(this.bodyPath);
        builder.append('\'');
        builder.append(", ");
        builder.append("mMaskPath='");
        builder.append(this.maskPath);
        builder.append('\'');
        builder.append(", ");
        builder.append("mSkinPath='");
        builder.append(this.skinPath);
        builder.append('\'');
        builder.append(", ");
        builder.append("mPreviewPath='");
        builder.append(this.previewPath);
        builder.append('\'');
        builder.append(", ");
        builder.append("mOriginalPackageId='");
        builder.append(this.originalPackageId);
        builder.append('\'');
        builder.append(", ");
        builder.append("mOriginalStickerId='");
        builder.append(this.originalStickerId);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }

    public SelfieSticker(@NonNull Sticker sticker) {
        // Builds the JSON path from the sticker folder, the platform separator and sticker.json;
        // for example, /a/b with / gives /a/b/sticker.json.
        String stickerPath = StickerUtils.getSelfieStickerPath(sticker);
        StringBuilder concat = new StringBuilder().append(stickerPath);
        String separator = File.separator;
        String path = concat.append(separator).append("sticker.json").toString();
        this.originalPackageId = sticker.packageId;
        this.originalStickerId = sticker.stickerId;
        try {
            FileReader reader = new FileReader(path);
            Root2 root = null;
            try {
                // A parse failure is logged and leaves root null; the reader is still closed, and
                // the constructor then returns with only the ids set.
                root = new Gson().fromJson(reader, Root2.class);
            } catch (JsonParseException e3) {
                UiLog.error("SelfieSticker", "parseSelfieSticker", "JsonParseException e = " + e3.getMessage());
            }
            try {
                reader.close();
                // Returns early, keeping every default, when Gson produced no object, as it does
                // for an empty file.
                if (root == null) {
                    return;
                }
                this.type = root.getType();
                if (root.getContent() != null) {
                    // Each path is the folder, the separator and the file name; a missing name is
                    // joined as the text null, giving for example /a/b/null.
                    this.bodyPath = stickerPath + separator + root.getContent().getBody();
                    this.maskPath = stickerPath + separator + root.getContent().getMask();
                    this.skinPath = stickerPath + separator + root.getContent().getSkin();
                    this.previewPath = stickerPath + separator + root.getContent().getPreview();
                }
                if (root.getProperties() != null) {
                    // Copies the center into the existing point one coordinate at a time, and only
                    // when a center is present.
                    if (root.getProperties().getFaceCenter() != null) {
                        this.faceCenter.x = root.getProperties().getFaceCenter().getX();
                        this.faceCenter.y = root.getProperties().getFaceCenter().getY();
                    }
                    this.faceAngle = root.getProperties().getFaceAngle();
                    this.faceScale = root.getProperties().getFaceScale();
                    // Replaces the default list with the parsed one, which may be null.
                    this.colors = root.getProperties().getColors();
                }
            } catch (IOException e) {
                UiLog.error("SelfieSticker", "parseSelfieSticker", "IOException e = " + e.getMessage());
            }
        } catch (FileNotFoundException e2) {
            UiLog.error("SelfieSticker", "parseSelfieSticker", "FileNotFoundException e = " + e2.getMessage());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.type);
        // Point is Parcelable, so writeValue stores it along with its type, and readValue restores
        // it using Point's class loader.
        parcel.writeValue(this.faceCenter);
        parcel.writeInt(this.faceAngle);
        parcel.writeDouble(this.faceScale);
        // A marker byte, 0 for null and 1 for a list, comes before the colors so the reader can
        // restore null rather than an empty list.
        if (this.colors == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeList(this.colors);
        }
        // These writes must stay in the same order as the reads in the Parcel constructor;
        // reordering either side shifts every later field.
        parcel.writeString(this.bodyPath);
        parcel.writeString(this.maskPath);
        parcel.writeString(this.skinPath);
        parcel.writeString(this.previewPath);
        parcel.writeString(this.originalPackageId);
        parcel.writeString(this.originalStickerId);
    }

    public SelfieSticker(@NonNull Parcel parcel) {
        this.type = parcel.readString();
        this.faceCenter = (Point) parcel.readValue(Point.class.getClassLoader());
        this.faceAngle = parcel.readInt();
        this.faceScale = parcel.readDouble();
        // Any marker value other than 1 yields null colors.
        if (parcel.readByte() == 1) {
            this.colors = new ArrayList();
            parcel.readList(this.colors, String.class.getClassLoader());
        } else {
            this.colors = null;
        }
        this.bodyPath = parcel.readString();
        this.maskPath = parcel.readString();
        this.skinPath = parcel.readString();
        this.previewPath = parcel.readString();
        this.originalPackageId = parcel.readString();
        this.originalStickerId = parcel.readString();
    }

    /**
     * Lets the framework recreate stickers from a Parcel through the Parcel constructor.
     */
    public static final Creator<SelfieSticker> CREATOR = new Creator<SelfieSticker>() {
        @Override
        public SelfieSticker createFromParcel(Parcel parcel) {
            return new SelfieSticker(parcel);
        }

        @Override
        public SelfieSticker[] newArray(int size) {
            return new SelfieSticker[size];
        }
    };
}
