/*
 * Defines the six Protocol Buffers wire-type codes as public integer constants, from varint (0)
 * through fixed32 (5).
 */
package com.dortatra.wcl.sdk.utils.serialize;

public class SerializableBase
{
    public static final int WIRETYPE_FIXED32 = 5;

    public static final int WIRETYPE_FIXED64 = 1;

    public static final int WIRETYPE_GROUP_END = 4;

    public static final int WIRETYPE_GROUP_START = 3;

    public static final int WIRETYPE_LENGTH_DELIMITED = 2;

    public static final int WIRETYPE_VARINT = 0;
}
