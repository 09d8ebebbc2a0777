/*
 * Subclass that fixes TypeToken's type argument to an ArrayList of LanguageItem.
 */
package unnamed;

import java.util.ArrayList;

public class ArrayListTypeToken extends TypeToken<ArrayList<LanguageItem>> { }
