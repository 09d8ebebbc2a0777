package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * This class provides methods that convert charset names to/from their corresponding MIBenum numbers.
 */
public class CharsetMibTable {

  /**
   * The list of MIBs
   */
  public static final int[] MIB_ENUMS = {0, 3, 39, 104, 37, 4, 5, 6, 7, 8, 9, 10, 11, 12, 17, 18, 38, 77, 106, 2026,
      1000, 1015, 1013, 1014, 1018, 1019, 2046, 2084, 2086, 2251, 2252, 2253, 2255};

  /**
   * The list of charset names for the MIBs, in the same order
   */
  public static final String[] CHARSET_NAMES = {"*", "us-ascii", "iso-2022-jp", "iso-2022-cn", "iso-2022-kr", "iso-8859-1", "iso-8859-2",
      "iso-8859-3", "iso-8859-4", "iso-8859-5", "iso-8859-6", "iso-8859-7", "iso-8859-8", "iso-8859-9", "shift_JIS",
      "EUC_JP", "EUC-KR", "maccyrillic", "utf-8", "big5", "iso-10646-ucs-2", "utf-16", "utf-16be", "utf-16le",
      "utf-32be", "utf-32le", "ibm855", "koi8-r", "ibm866", "windows-1251", "windows-1252", "windows-1253",
      "windows-1255",};

  /**
   * Charset of an MMS text part that names none, or names one that is not in the table (utf-8,
   * MIB 106, as FileCharsetDetector falls back to)
   */
  public static final String DEFAULT_CHARSET_NAME = "utf-8";

  /**
   * Pairs of charset names and their MIBs linking them together
   */
  public static HashMap<Integer, String> nameByMib = new HashMap<Integer, String>();
  public static HashMap<String, Integer> mibByName = new HashMap<String, Integer>();

  /**
   * Static bootstrap method to initialize the charset names and link them with their MIBs
   */
  static {
    int size = MIB_ENUMS.length;
    // When a value repeats in either array, the later index overwrites the earlier entry in that
    // map.
    for (int i = 0; i <= size - 1; i++) {
      nameByMib.put(MIB_ENUMS[i], CHARSET_NAMES[i]);
      mibByName.put(CHARSET_NAMES[i], MIB_ENUMS[i]);
    }
  }

  /**
   * Returns the MIBEnum value for a charset name, or -1 for a null name. If the charset name is not supported,
   * UnsupportedEncodingException is thrown.
   */
  public static int getMibEnum(final String name) throws UnsupportedEncodingException {
    if (name == null) {
      return -1;
    }

    // Lookup is exact and case-sensitive, so "UTF-8" is not found while "utf-8" gives 106.
    Integer mib = mibByName.get(name);
    if (mib == null) {
      throw new UnsupportedEncodingException();
    }

    return mib.intValue();
  }

  /**
   * Returns the charset name corresponding to the mib.
   */
  public static String getCharsetName(final int mib) throws UnsupportedEncodingException {
    String name = nameByMib.get(mib);
    if (name == null) {
      throw new UnsupportedEncodingException();
    }

    return name;
  }

}
