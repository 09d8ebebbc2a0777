/*
 * Holds up to three untyped values whose meaning depends on kind, which the constructor used sets:
 * kind 1 carries barcode formats, decode hints and a character set, and kind 2 carries three
 * strings. As a DecoderFactory it turns the kind 1 values into a decoder built on
 * MultiFormatBarcodeReader, and toString renders the values according to kind.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.journeyapps.barcodescanner.Decoder;
import com.journeyapps.barcodescanner.DecoderFactory;

import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanRequest implements DecoderFactory {

    /**
     * Selects how primary, secondary and tertiary are read: 0 from the point array, 1 from the
     * decode settings, 2 from strings. toString also has a format for kind 3.
     */
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object tertiary;

    @Override
    public Decoder createDecoder(Map<DecodeHintType, ?> hints) {
        Map<DecodeHintType, Object> hintsMap = new EnumMap<>(DecodeHintType.class);
        hintsMap.putAll(hints);

        // Later puts win, so the values held here override the hints passed in. With hints
        // carrying POSSIBLE_FORMATS {EAN_13} and primary {QR_CODE}, the decoder gets only
        // {QR_CODE}.
        Map<DecodeHintType, ?> hint = (Map<DecodeHintType, ?>) this.secondary;
        if (hint != null) {
            hintsMap.putAll(hint);
        }

        Collection<BarcodeFormat> formats = (Collection<BarcodeFormat>) this.primary;
        if (formats != null) {
            hintsMap.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        String characterSet = (String) this.tertiary;

        if (characterSet != null) {
            hintsMap.put(DecodeHintType.CHARACTER_SET, characterSet);
        }

        MultiFormatBarcodeReader multiFormatReader = new MultiFormatBarcodeReader();
        multiFormatReader.setHints(hintsMap);
        return new Decoder(multiFormatReader);
    }



    /**
     * Leaves all three values null.
     */
    public BarcodeScanRequest(int kind) {
        this.kind = kind;
    }

    /**
     * Reads the first three elements, so the array needs at least three.
     */
    public BarcodeScanRequest(SizedPoint[] items) {
        this.kind = 0;
        this.primary = items[0];
        this.secondary = items[1];
        this.tertiary = items[2];
    }

    public BarcodeScanRequest(Collection<BarcodeFormat> formats, Map<DecodeHintType,?> hints, String characterSet) {
        this.kind = 1;
        this.primary = formats;
        this.secondary = hints;
        this.tertiary = characterSet;
    }

    public BarcodeScanRequest(String first, String second, String third) {
        this.kind = 2;
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                return (String) this.primary + " / " + (String) this.secondary + " / " + (String) this.tertiary;
            case 3:
                StringBuilder builder = StringBuilderUtils.builderOf("Draft{mSubject='");

                BuilderAppender.append(builder, (String) this.primary, '\'', ", mMessage='");
                BuilderAppender.append(builder, (String) this.secondary, '\'', ", mAttachments=");

                return builder.append((List) this.tertiary).append('}').toString();
            default:
                return super.toString();
        }
    }
}
