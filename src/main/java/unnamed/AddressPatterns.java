package unnamed;

import java.util.regex.Pattern;

/**
 * Host name patterns of the certificate checks (CertificateHostnameVerifier).
 */
public final class AddressPatterns {
    /**
     * A literal IP address rather than a host name: an IPv6 form (hex groups with colons, possibly
     * ending in dotted IPv4) or digits and dots only (IPv4).
     */
    public static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private AddressPatterns() {
    }
}
