/*
 * Lookup tables that turn protobuf WireFormat.FieldType and WireFormat.JavaType constants into
 * small case numbers, 1 to 18 and 1 to 9, for switch statements. A switch reads
 * table[constant.ordinal()] and jumps to that case; a slot left at 0 matches no case. Each store
 * sits in its own try so that a constant missing at runtime raises NoSuchFieldError, leaves its
 * slot at 0 and lets class initialization finish.
 */
package unnamed;

import com.google.protobuf.WireFormat;

public final class ProtoTypeSwitchMap2 {
    /**
     * Sized from values().length, so every FieldType constant has a slot even if it gets no case
     * number.
     */
    public static final int[] $SwitchMap$unnamed$WireFieldType = new int[WireFormat.FieldType.values().length];
    public static final int[] $SwitchMap$unnamed$WireJavaType;

    static {
        // Each store is guarded on its own, so one missing constant does not prevent the later
        // entries from being filled.
        try {
            // Indexing by ordinal keeps this table correct even if WireFormat.FieldType constants are
            // reordered.
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // Worked example: a switch on FieldType.INT32 reads this slot, gets 5 and runs case 5.
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.GROUP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.MESSAGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.STRING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.BYTES.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.UINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.SFIXED32.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.SFIXED64.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.SINT32.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.SINT64.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFormat.FieldType.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // Created here rather than at the declaration so that it is sized from JavaType.values()
        // inside the same static block.
        $SwitchMap$unnamed$WireJavaType = new int[WireFormat.JavaType.values().length];
        try {
            // The local only touches the constant so that a missing INT raises NoSuchFieldError
            // and skips the store; the store itself uses the fixed index 0, which relies on INT
            // through STRING holding ordinals 0 through 5, as traced down to the STRING entry.
            WireFormat.JavaType javaType = WireFormat.JavaType.INT;
            $SwitchMap$unnamed$WireJavaType[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType javaType = WireFormat.JavaType.LONG;
            $SwitchMap$unnamed$WireJavaType[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType javaType = WireFormat.JavaType.FLOAT;
            $SwitchMap$unnamed$WireJavaType[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType javaType = WireFormat.JavaType.DOUBLE;
            $SwitchMap$unnamed$WireJavaType[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType javaType = WireFormat.JavaType.BOOLEAN;
            $SwitchMap$unnamed$WireJavaType[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            WireFormat.JavaType javaType = WireFormat.JavaType.STRING;
            $SwitchMap$unnamed$WireJavaType[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            // From BYTE_STRING on, slots are found by ordinal again, giving cases 7 to 9.
            $SwitchMap$unnamed$WireJavaType[WireFormat.JavaType.BYTE_STRING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireJavaType[WireFormat.JavaType.ENUM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireJavaType[WireFormat.JavaType.MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
