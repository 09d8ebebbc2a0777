package com.dortatra.wcl;

/**
 * Phone number rules of the network the user is on: the country code, the international and
 * national dialling prefixes and the longest short code. Numbers are compared and converted with
 * their visual separators (spaces, dashes, dots, brackets) removed.
 */
public class PhoneNumberHelper {
    private Config m_config = new Config();

    public PhoneNumberHelper() {
    }

    /**
     * A null config leaves the current one in place.
     */
    public void configure(Config config) {
        if (config != null) {
            m_config = config;
        }
    }

    public Config getConfig() {
        return m_config;
    }

    /**
     * @return whether the text is a phone number: digits with an optional leading '+', and
     * separators
     */
    public static boolean isPhoneNumber(String text) {
        String digits = strip(text);
        if (digits.isEmpty()) {
            return false;
        }
        int start = digits.charAt(0) == '+' ? 1 : 0;
        if (start == digits.length()) {
            return false;
        }
        for (int i = start; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * USSD codes start with '*' or '#' and end with '#', such as *100#.
     */
    public static boolean isUSSD(String number) {
        if (number == null) {
            return false;
        }
        String s = number.trim();
        return s.length() >= 2 && (s.charAt(0) == '*' || s.charAt(0) == '#') && s.charAt(s.length() - 1) == '#';
    }

    /**
     * A short code is a number of at most the configured length, with no prefix.
     */
    public boolean isShortCode(String number) {
        String digits = strip(number);
        return isPhoneNumber(digits) && digits.charAt(0) != '+' && digits.length() <= m_config.getShortCodeMaxLength();
    }

    /**
     * Two numbers are the same when their international forms are.
     */
    public boolean sameAs(String number1, String number2) {
        if (number1 == null || number2 == null) {
            return number1 == number2;
        }
        return toInternationalFormat(number1).equals(toInternationalFormat(number2));
    }

    /**
     * +CC... stays as it is; the international prefix becomes '+'; the national prefix is
     * replaced by +country code. Short codes, numbers without a configured country code and
     * anything that is not a phone number come back with separators removed (or unchanged).
     */
    public String toInternationalFormat(String number) {
        if (!isPhoneNumber(number)) {
            return number;
        }
        String digits = strip(number);
        if (digits.charAt(0) == '+') {
            return digits;
        }
        String international = m_config.getInternationalPrefix();
        if (!international.isEmpty() && digits.startsWith(international)) {
            return "+" + digits.substring(international.length());
        }
        String country = m_config.getCountryCode();
        if (country.isEmpty() || isShortCode(digits)) {
            return digits;
        }
        String national = m_config.getNationalPrefix();
        if (!national.isEmpty() && digits.startsWith(national)) {
            digits = digits.substring(national.length());
        }
        return "+" + country + digits;
    }

    private static String strip(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c != ' ' && c != '-' && c != '.' && c != '(' && c != ')' && c != '/') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The numbering rules. Empty prefixes and country code turn the matching conversion off.
     */
    public static class Config {
        private final String m_countryCode;
        private final String m_internationalPrefix;
        private final String m_nationalPrefix;
        private final int m_shortCodeMaxLength;

        public Config() {
            this("", "00", "0", 6);
        }

        public Config(String countryCode, String internationalPrefix, String nationalPrefix, int shortCodeMaxLength) {
            m_countryCode = countryCode == null ? "" : countryCode;
            m_internationalPrefix = internationalPrefix == null ? "" : internationalPrefix;
            m_nationalPrefix = nationalPrefix == null ? "" : nationalPrefix;
            m_shortCodeMaxLength = shortCodeMaxLength;
        }

        public String getCountryCode() {
            return m_countryCode;
        }

        public String getInternationalPrefix() {
            return m_internationalPrefix;
        }

        public String getNationalPrefix() {
            return m_nationalPrefix;
        }

        public int getShortCodeMaxLength() {
            return m_shortCodeMaxLength;
        }
    }
}
