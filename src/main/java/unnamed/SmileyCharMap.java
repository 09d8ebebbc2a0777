/*
 * Builds, once at class load, a map from each smiley's first character to a replacement character,
 * taken from the application's resources. Each listed string array is one category of smileys, and
 * the category at position i takes the first character of entry i in the alt array.
 */
package unnamed;

import android.util.SparseArray;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;

public final class SmileyCharMap {
    public static SparseArray<Character> charMap = new SparseArray<>();

    static {
        boolean debugMode = WmcApplication.debugMode;
        String[] emojiSmileysAlt = COMLibApp.getContext().getResources().getStringArray(2130903107);
        int[] emojiSmileysArrays = new int[] {
                2130903097,
                2130903099,
                2130903100,
                2130903101,
                2130903102,
                2130903103,
                2130903104,
                2130903105,
                2130903106,
                2130903098};
        int idx = 0;
        for (int smileyArrayResId : emojiSmileysArrays) {
            // Load the smileys of this category
            String smileys[] = COMLibApp.getContext().getResources().getStringArray(smileyArrayResId);

            // The alt array needs at least ten entries, one per category, and every smiley and alt
            // string must be non-empty for charAt(0); a later category overwrites an earlier
            // mapping for the same character.
            String alt = emojiSmileysAlt[idx++];
            for (String s : smileys) {
                // Map the smiley's first char to its alt's first char
                charMap.put(s.charAt(0), alt.charAt(0));
            }
        }
    }
}
