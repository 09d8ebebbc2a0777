package unnamed;

/**
 * Lookup tables that turn enum constants into switch case numbers starting at 1; a slot left at 0
 * matches no case.
 */
public final class ProtoTypeSwitchMap2 {
    /**
     * Sized from values() so every constant present at runtime has a slot.
     */
    public static final int[] $SwitchMap$unnamed$WireFieldType = new int[WireFieldType.values().length];
    public static final int[] $SwitchMap$unnamed$WireJavaType;

    static {
        // Each entry is guarded separately, so a constant missing at runtime leaves its slot at 0
        // instead of failing class initialisation.
        try {
            // Indexing by ordinal keeps this table correct even if WireFieldType constants are
            // reordered.
            $SwitchMap$unnamed$WireFieldType[WireFieldType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.GROUP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.MESSAGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.STRING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.BYTES.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.UINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.SFIXED32.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.SFIXED64.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.SINT32.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.SINT64.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireFieldType[WireFieldType.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // Built after the first table, inside the same static initialiser.
        $SwitchMap$unnamed$WireJavaType = new int[WireJavaType.values().length];
        try {
            // The next six entries use fixed indices 0 to 5, which match only while INT, LONG,
            // FLOAT, DOUBLE, BOOLEAN and STRING are declared first, in that order.
            WireJavaType javaType = WireJavaType.INT;
            $SwitchMap$unnamed$WireJavaType[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            WireJavaType javaType = WireJavaType.LONG;
            $SwitchMap$unnamed$WireJavaType[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            WireJavaType javaType = WireJavaType.FLOAT;
            $SwitchMap$unnamed$WireJavaType[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            WireJavaType javaType = WireJavaType.DOUBLE;
            $SwitchMap$unnamed$WireJavaType[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            WireJavaType javaType = WireJavaType.BOOLEAN;
            $SwitchMap$unnamed$WireJavaType[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            WireJavaType javaType = WireJavaType.STRING;
            $SwitchMap$unnamed$WireJavaType[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            // From here on, slots are located by ordinal again.
            $SwitchMap$unnamed$WireJavaType[WireJavaType.BYTE_STRING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireJavaType[WireJavaType.ENUM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WireJavaType[WireJavaType.MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
