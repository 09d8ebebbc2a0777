/*
 * The static initializer sets one slot per FieldType constant, from 1 for DOUBLE to 18 for
 * MESSAGE. For example, the slot at STRING.ordinal() holds 16. Any ordinal left unassigned stays
 * 0, the default case of a switch that reads this table. Each assignment sits in its own try
 * block, so a constant missing from the enum at runtime leaves its slot 0 and class initialization
 * still completes.
 */
package unnamed;

import com.google.protobuf.WireFormat;

/**
 * Lookup table from each WireFormat.FieldType ordinal to a dense 1-based case number, so a switch over
 * the enum can branch on an int.
 */
public final class ProtoTypeSwitchMap3 {
    /**
     * Sized from the enum as loaded at runtime, so any constant's ordinal is a valid index.
     */
    public static final int[] $SwitchMap$unnamed$ProtoFieldType = new int[WireFormat.FieldType.values().length];

    static {
        // NoSuchFieldError is thrown if the constant does not exist in the runtime enum; it is
        // caught so only this entry is skipped.
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.UINT32.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.SFIXED32.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.SFIXED64.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            // The signed zigzag types get 12 and 13, separate from INT32 and INT64.
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.SINT32.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.SINT64.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.ENUM.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.BYTES.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.STRING.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            // GROUP and MESSAGE get the last two cases, 17 and 18.
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.GROUP.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ProtoFieldType[WireFormat.FieldType.MESSAGE.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
    }

    /**
     * All state is static; an instance holds nothing.
     */
    public ProtoTypeSwitchMap3() {

    }

}
