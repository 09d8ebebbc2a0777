/*
 * Lookup tables sized to the value counts of ProtoJavaType and ProtoValueKind. Each holds a small
 * case number at chosen indices, and 0 everywhere else. Every store is wrapped so that a
 * NoSuchFieldError leaves that entry at 0 instead of failing class initialisation.
 */
package unnamed;

public final class ProtoTypeSwitchMap {
    public static final int[] JAVA_TYPE_SWITCH = new int[ProtoJavaType.values().length];
    public static final int[] VALUE_KIND_SWITCH;

    static {
        try {
            JAVA_TYPE_SWITCH[ProtoJavaType.BYTE_STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            JAVA_TYPE_SWITCH[ProtoJavaType.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ProtoJavaType type = ProtoJavaType.STRING;
            JAVA_TYPE_SWITCH[6] = 3;
        } catch (NoSuchFieldError e) {}
        VALUE_KIND_SWITCH = new int[ProtoValueKind.values().length];
        try {
            VALUE_KIND_SWITCH[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            VALUE_KIND_SWITCH[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            VALUE_KIND_SWITCH[0] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
