package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Verifies that a certificate's subject alternative names match the server hostname or IP address.
 */
public final class CertificateHostnameVerifier implements HostnameVerifier {

    /**
     * GeneralName tags in an X.509 subjectAltName entry: 2 is dNSName and 7 is iPAddress.
     */
    static final int ALTERNATIVE_NAME_TYPE_DNS = 2;

    static final int ALTERNATIVE_NAME_TYPE_IP = 7;

    public static final CertificateHostnameVerifier INSTANCE;

    static {
        INSTANCE = new CertificateHostnameVerifier();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // The peer's own certificate is first in the chain. An unverified peer throws an
            // SSLException subclass, which yields false.
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            return matchHostname(hostname, certificate);
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * Given a X509 certificate, obtain all subject names and IPs in the subjectAlternativeNames
     * fields.
     *
     * @param certificate X509 certificate
     * @return a list with all IPs and names existing in the certificate
     */
    public static List<String> getSubjectNames(final X509Certificate certificate) {
        // IP entries come before DNS entries in the result.
        final List<String> subjectAltIPs = getAlternativeNamesByType(certificate, ALTERNATIVE_NAME_TYPE_IP);
        final List<String> subjectAltNames = getAlternativeNamesByType(certificate, ALTERNATIVE_NAME_TYPE_DNS);
        final List<String> allNames = new ArrayList<>(subjectAltIPs.size() + subjectAltNames.size());
        allNames.addAll(subjectAltIPs);
        allNames.addAll(subjectAltNames);
        return allNames;
    }

    public static List<String> getAlternativeNamesByType(X509Certificate certificate, int type) {
        List<String> names = new ArrayList<>();
        try {
            Collection<List<?>> nameList = certificate.getSubjectAlternativeNames();
            // null means the certificate has no subjectAltName extension, which yields an empty
            // list.
            if (nameList == null) {
                return Collections.emptyList();
            }

            for (List name : nameList) {
                // Each entry is expected as [type, value]. Shorter entries and null values are
                // skipped.
                if (name == null || name.size() < 2) continue;
                Integer nameType = (Integer) name.get(0);
                if (nameType == null || nameType != type) continue;

                String nameValue = (String) name.get(1);
                if (nameValue != null) names.add(nameValue);
            }
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }

        return names;
    }

    /**
     * Matches a hostname to the certificate patterns.
     *
     * @param hostname    given hostname
     * @param certificate certificate to match to
     * @return true if the hostname is valid, false otherwise.
     */
    public boolean matchHostname(String hostname, X509Certificate certificate) {

        // Only subjectAltName entries are checked. A matching subject CN alone never passes.
        if (AddressPatterns.IP_ADDRESS_PATTERN.matcher(hostname).matches()) {
            // IP addresses are matched against the IP alternative names

            List<String> altNames = getAlternativeNamesByType(certificate, ALTERNATIVE_NAME_TYPE_IP);
            for (String aName : altNames) {
                // Textual comparison. Case is ignored, so hex digits in IPv6 text match either
                // case.
                if (hostname.equalsIgnoreCase(aName)) return true;
            }
        } else {
            // Lower-cased here. The pattern is lower-cased inside matches.
            final String name = hostname.toLowerCase(Locale.US);

            List<String> altNames = getAlternativeNamesByType(certificate, ALTERNATIVE_NAME_TYPE_DNS);
            for (String aName : altNames) {
                if (matches(name, aName)) return true;
            }
        }

        return false;
    }

    /**
     * Test whether the given hostname matches the name fields specified in the server certificate.
     *
     * @param hostname against which the hostname should be matched.
     * @param pattern  hostname pattern containing wildcards.
     */
    private static boolean matches(String hostname, String pattern) {
        // Check if the pattern is valid
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".")
                || hostname.endsWith("..") || pattern == null || pattern.length() == 0
                || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }

        // Ensure hostname and pattern end with a '.'
        if (!hostname.endsWith(".")) {
            // Adding a trailing dot makes "example.com" and "example.com." compare equal.
            hostname += ".";
        }
        if (!pattern.endsWith(".")) {
            pattern += ".";
        }

        // Convert the pattern to lower case
        pattern = pattern.toLowerCase(Locale.US);
        if (!pattern.contains("*")) {
            // Not a pattern, exact match
            return hostname.equals(pattern);
        }

        // Wildcard pattern

        // WILDCARD PATTERN RULES:
        // 1. Asterisk (*) is only permitted in the left-most domain name label and must be the
        //    only
        //    character in that label (i.e., must match the entire left-most label).
        // 2. Asterisk (*) matches just one label. E.g., "*.example.com" will match
        //    "a.example.com"
        //    but not match "myhost.a.example.com".
        // 3. Wildcard can only be used as the left-most domain name label, other uses will not
        //    match
        //    (i.e., "www*.example.com", "w*.example.com" and "www.*.example.com" will not match).

        // Only subdomains match, not the domain itself
        if (pattern.startsWith("*.") && pattern.indexOf('*', 1) == -1 && hostname.length() >= pattern.length()
                && !"*.".equals(pattern)) {

            // Get the domain part form the pattern and check that the hostname ends
            // with domain and that there is no dot in the remaining part of the hostname.
            String domain = pattern.substring(1);
            if (hostname.endsWith(domain)) {
                // Example: "*.example.com." gives domain ".example.com.". "a.example.com." leaves
                // prefix "a" with no dot and matches, while "x.a.example.com." leaves "x.a" and
                // fails.
                int len = hostname.length() - domain.length();
                return len <= 0 || hostname.lastIndexOf('.', len - 1) == -1;
            }
        }

        return false;
    }
}
