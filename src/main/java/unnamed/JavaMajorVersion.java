/*
 * Works out the running Java major version once, from the java.version system property, and keeps
 * it in MAJOR_VERSION.
 */
package unnamed;

public final class JavaMajorVersion {

    public static final int MAJOR_VERSION = determineMajorVersion();

    private static int determineMajorVersion() {
        int delim = 0;
        int intJavaVersion;

        String strProperty = System.getProperty("java.version");
        try {
            // For "11.0.2" the split gives ["11","0","2"], so 11. For "1.8.0_202" the first part
            // is 1, so the second part, 8, is used.
            String[] intVersionStrings = strProperty.split("[._]");
            intJavaVersion = Integer.parseInt(intVersionStrings[0]);
            if (intJavaVersion == 1 && intVersionStrings.length > 1) {
                // sample version string "1.5.1_21"
                intJavaVersion = Integer.parseInt(intVersionStrings[1]);
            }
        } catch (NumberFormatException e) {
            // A first part that is not numeric, such as "17-ea", lands here.
            intJavaVersion = -1;
        }
        if (intJavaVersion == -1) {
            try {
                StringBuilder sbVersionPart = new StringBuilder();
                // Fallback: collect the leading digits, so "17-ea" yields "17" and then 17.
                while (delim < strProperty.length()) {
                    char chr = strProperty.charAt(delim);
                    if (Character.isDigit(chr)) {
                        sbVersionPart.append(chr);
                        delim++;
                    } else {
                        break;
                    }
                }
                // With no leading digits the string is empty and parsing throws, which leaves -1.
                intJavaVersion = Integer.parseInt(sbVersionPart.toString());
            } catch (NumberFormatException e) {
            }
        }
        // When neither attempt works, the result falls back to 6.
        return intJavaVersion == -1 ? 6 : intJavaVersion;
    }
}
