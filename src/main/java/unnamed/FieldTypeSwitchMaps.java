/*
 * Holds two lookup tables that turn enum ordinals into small case numbers. One covers FieldType
 * with numbers 1 to 18, the other FieldType3 with numbers 1 to 9. Each table is sized from its
 * enum's values(), filled once in the static initializer when the class is first loaded, and then
 * read by indexing with an ordinal. Slots never assigned keep the int default of 0, which no entry
 * uses, so 0 means the constant has no case.
 */
package unnamed;

/** Tables that map the ordinals of {@link FieldType} and {@link JavaType} to switch case numbers. */
public final class FieldTypeSwitchMaps {

  /**
   * Indexed by FieldType.ordinal(). For example, the slot for FieldType.STRING holds 11, whatever
   * position STRING has in the enum.
   */
  public static final int[] $SwitchMap$unnamed$FieldType = new int[FieldType.values().length];
  /**
   * Named for JavaType, but sized and indexed by FieldType3 ordinals. It is assigned in the static
   * block after the first table is filled.
   */
  public static final int[] $SwitchMap$unnamed$JavaType;

  static {
    // Each assignment has its own try. A NoSuchFieldError for one constant, raised when the enum
    // at run time lacks it, then skips only that slot, leaving it 0, while the rest are still
    // filled.
    try {
      $SwitchMap$unnamed$FieldType[FieldType.DOUBLE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.FLOAT.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.INT64.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.UINT64.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.INT32.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.FIXED64.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.FIXED32.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.BOOL.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.GROUP.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.MESSAGE.ordinal()] = 10;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.STRING.ordinal()] = 11;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.BYTES.ordinal()] = 12;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.UINT32.ordinal()] = 13;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.SFIXED32.ordinal()] = 14;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.SFIXED64.ordinal()] = 15;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.SINT32.ordinal()] = 16;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.SINT64.ordinal()] = 17;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$FieldType[FieldType.ENUM.ordinal()] = 18;
    } catch (NoSuchFieldError e) {}
    // Allocated here rather than at its declaration, once every FieldType slot has been set.
    $SwitchMap$unnamed$JavaType = new int[FieldType3.values().length];
    try {
      $SwitchMap$unnamed$JavaType[FieldType3.INT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JavaType[FieldType3.LONG.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JavaType[FieldType3.FLOAT.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JavaType[FieldType3.DOUBLE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JavaType[FieldType3.BOOLEAN.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JavaType[FieldType3.STRING.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JavaType[FieldType3.BYTE_STRING.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JavaType[FieldType3.ENUM.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$JavaType[FieldType3.MESSAGE.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
  }
}
