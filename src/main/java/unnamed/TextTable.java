/*
 * Formats a string of GS1 element digits by putting each application identifier in parentheses.
 * The static initializer fills four maps keyed by AI prefix; each entry holds either a fixed data
 * length or the VARIABLE marker with a maximum length. lookup finds the entry for the start of the
 * text, and process cuts that field off and calls lookup on the rest. The two recurse like this
 * until the text is used up.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits decoded GS1 general-purpose digits into application identifiers: "0112345678901231" gives
 * "(01)12345678901231". Each AI has a fixed data length or a maximum one; the table is looked up
 * with 2 digits, then 3, then the first 3 of a 4-digit AI whose last digit is a decimal position,
 * then 4.
 */
public final class TextTable {

    /** Marks a variable-length field: the number is its maximum length. */
    private static final Object VARIABLE = new Object();

    /**
     * Entries are Object arrays: {length} for a fixed field, or {VARIABLE, maxLength} for a
     * variable one; process tells them apart by identity with VARIABLE.
     */
    private static final Map<String, Object[]> TWO_DIGIT = new HashMap<>();
    private static final Map<String, Object[]> THREE_DIGIT = new HashMap<>();
    /**
     * Keyed by the first three digits only. The fourth digit is part of the AI, but any value
     * matches, e.g. 3102 and 3105 both find the entry for 310.
     */
    private static final Map<String, Object[]> THREE_DIGIT_PLUS_DIGIT = new HashMap<>();
    private static final Map<String, Object[]> FOUR_DIGIT = new HashMap<>();

    private static void fixed(Map<String, Object[]> table, String ai, int length) {
        table.put(ai, new Object[]{length});
    }

    private static void variable(Map<String, Object[]> table, String ai, int maxLength) {
        table.put(ai, new Object[]{VARIABLE, maxLength});
    }

    static {
        fixed(TWO_DIGIT, "00", 18);
        fixed(TWO_DIGIT, "01", 14);
        fixed(TWO_DIGIT, "02", 14);
        variable(TWO_DIGIT, "10", 20);
        fixed(TWO_DIGIT, "11", 6);
        fixed(TWO_DIGIT, "12", 6);
        fixed(TWO_DIGIT, "13", 6);
        fixed(TWO_DIGIT, "15", 6);
        fixed(TWO_DIGIT, "17", 6);
        fixed(TWO_DIGIT, "20", 2);
        variable(TWO_DIGIT, "21", 20);
        variable(TWO_DIGIT, "22", 29);
        variable(TWO_DIGIT, "30", 8);
        variable(TWO_DIGIT, "37", 8);
        // Adds ten keys, 90 through 99, each variable up to 30 digits.
        for (int i = 90; i <= 99; i++) {
            variable(TWO_DIGIT, String.valueOf(i), 30);
        }

        variable(THREE_DIGIT, "240", 30);
        variable(THREE_DIGIT, "241", 30);
        variable(THREE_DIGIT, "242", 6);
        variable(THREE_DIGIT, "250", 30);
        variable(THREE_DIGIT, "251", 30);
        variable(THREE_DIGIT, "253", 17);
        variable(THREE_DIGIT, "254", 20);
        variable(THREE_DIGIT, "400", 30);
        variable(THREE_DIGIT, "401", 30);
        fixed(THREE_DIGIT, "402", 17);
        variable(THREE_DIGIT, "403", 30);
        for (int i = 410; i <= 415; i++) {
            fixed(THREE_DIGIT, String.valueOf(i), 13);
        }
        variable(THREE_DIGIT, "420", 20);
        variable(THREE_DIGIT, "421", 15);
        fixed(THREE_DIGIT, "422", 3);
        variable(THREE_DIGIT, "423", 15);
        fixed(THREE_DIGIT, "424", 3);
        fixed(THREE_DIGIT, "425", 3);
        fixed(THREE_DIGIT, "426", 3);

        for (int i = 310; i <= 316; i++) {
            fixed(THREE_DIGIT_PLUS_DIGIT, String.valueOf(i), 6);
        }
        for (int i = 320; i <= 336; i++) {
            fixed(THREE_DIGIT_PLUS_DIGIT, String.valueOf(i), 6);
        }
        for (int i = 340; i <= 357; i++) {
            fixed(THREE_DIGIT_PLUS_DIGIT, String.valueOf(i), 6);
        }
        for (int i = 360; i <= 369; i++) {
            fixed(THREE_DIGIT_PLUS_DIGIT, String.valueOf(i), 6);
        }
        variable(THREE_DIGIT_PLUS_DIGIT, "390", 15);
        variable(THREE_DIGIT_PLUS_DIGIT, "391", 18);
        variable(THREE_DIGIT_PLUS_DIGIT, "392", 15);
        variable(THREE_DIGIT_PLUS_DIGIT, "393", 18);
        variable(THREE_DIGIT_PLUS_DIGIT, "703", 30);

        fixed(FOUR_DIGIT, "7001", 13);
        variable(FOUR_DIGIT, "7002", 30);
        fixed(FOUR_DIGIT, "7003", 10);
        fixed(FOUR_DIGIT, "8001", 14);
        variable(FOUR_DIGIT, "8002", 20);
        variable(FOUR_DIGIT, "8003", 30);
        variable(FOUR_DIGIT, "8004", 30);
        fixed(FOUR_DIGIT, "8005", 6);
        fixed(FOUR_DIGIT, "8006", 18);
        variable(FOUR_DIGIT, "8007", 30);
        variable(FOUR_DIGIT, "8008", 12);
        fixed(FOUR_DIGIT, "8018", 18);
        variable(FOUR_DIGIT, "8020", 25);
        fixed(FOUR_DIGIT, "8100", 6);
        fixed(FOUR_DIGIT, "8101", 10);
        fixed(FOUR_DIGIT, "8102", 2);
        variable(FOUR_DIGIT, "8110", 70);
        variable(FOUR_DIGIT, "8200", 70);
    }

    private TextTable() {
    }

    /**
     * Returns the text with each AI in parentheses, null for empty text. Text that starts with no
     * known AI, or ends inside a fixed-length field, throws NotFoundException.
     */
    public static String lookup(String raw) throws NotFoundException {
        // The empty string ends the recursion from process; null there means nothing follows the
        // last field.
        if (raw.isEmpty()) {
            return null;
        }
        // A single leftover digit cannot hold an AI.
        if (raw.length() < 2) {
            throw NotFoundException.getInstance();
        }
        Object[] entry = TWO_DIGIT.get(raw.substring(0, 2));
        if (entry != null) {
            return process(2, entry, raw);
        }
        // A 2-digit prefix that is not in the table needs at least 3 digits before the longer
        // tables can be tried.
        if (raw.length() < 3) {
            throw NotFoundException.getInstance();
        }
        String three = raw.substring(0, 3);
        entry = THREE_DIGIT.get(three);
        if (entry != null) {
            return process(3, entry, raw);
        }
        if (raw.length() < 4) {
            throw NotFoundException.getInstance();
        }
        // Checked before FOUR_DIGIT, so a prefix found here wins over any four-digit key that
        // starts with it.
        entry = THREE_DIGIT_PLUS_DIGIT.get(three);
        if (entry != null) {
            return process(4, entry, raw);
        }
        entry = FOUR_DIGIT.get(raw.substring(0, 4));
        if (entry != null) {
            return process(4, entry, raw);
        }
        throw NotFoundException.getInstance();
    }

    private static String process(int aiSize, Object[] entry, String raw) throws NotFoundException {
        String ai = raw.substring(0, aiSize);
        int end;
        // A variable field takes the rest of the text, capped at its maximum: "10123" gives end =
        // min(5, 2 + 20) = 5 and "(10)123".
        if (entry[0] == VARIABLE) {
            end = Math.min(raw.length(), aiSize + (Integer) entry[1]);
        } else {
            // A fixed field must be complete: "3102001234" finds 310 with aiSize 4, end = 4 + 6 =
            // 10, giving "(3102)001234"; the same text one digit shorter throws.
            end = aiSize + (Integer) entry[0];
            if (raw.length() < end) {
                throw NotFoundException.getInstance();
            }
        }
        String result = '(' + ai + ')' + raw.substring(aiSize, end);
        // Each field adds one level of recursion, and the pieces are joined in text order.
        String rest = lookup(raw.substring(end));
        return rest == null ? result : result + rest;
    }
}
