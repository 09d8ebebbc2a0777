/*
 * Routes OkHttp authentication to per-scheme authenticators held in a map. authenticate parses the
 * WWW-Authenticate headers of a 401 response, or the Proxy-Authenticate headers of a 407, into
 * challenges. Each challenge is a scheme with either named parameters or a single token68 value.
 * The response then goes to the first challenge whose lowercased field has a handler.
 * authenticateWithState asks only the handlers that are also CachingAuthenticators and returns the
 * first request any of them builds. Both maps are fixed at construction.
 */
package unnamed;

import com.burgstaller.okhttp.digest.CachingAuthenticator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okio.Buffer;
import okio.ByteString;

public class MultiAuthenticator implements CachingAuthenticator {
    /**
     * Lookups in authenticate use the lowercased challenge field; the map passed in is held by
     * reference.
     */
    public final Map<String, Authenticator> schemeHandlers;

    /**
     * Subset of schemeHandlers whose values also implement CachingAuthenticator; only these take
     * part in authenticateWithState.
     */
    public final Map<String, CachingAuthenticator> nativeHandlers;

    public MultiAuthenticator(Map schemeHandlers) {
        this.schemeHandlers = schemeHandlers;
        // Only handlers that are also CachingAuthenticators are kept. HashMap order leaves their
        // try order unspecified.
        nativeHandlers = new HashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) schemeHandlers.entrySet()) {
            if (entry.getValue() instanceof CachingAuthenticator) {
                ((Map) nativeHandlers).put(entry.getKey(), (CachingAuthenticator) entry.getValue());
            }
        }
    }

    @Override
    public Request authenticateWithState(Route connectionRoute, Request request) throws IOException {
        // Returns the first non-null request in map iteration order, or null when every handler
        // returns null or the map is empty.
        for (Map.Entry<String, CachingAuthenticator> entry : nativeHandlers.entrySet()) {
            Request nativeRequest = entry.getValue().authenticateWithState(connectionRoute, request);
            if (nativeRequest != null) {
                return nativeRequest;
            }
        }
        return null;
    }

    @Override
    public Request authenticate(Route connectionRoute, Response response) throws IOException {
        // Only 401 and 407 produce challenges; any other code leaves the list empty, so the method
        // ends in the IllegalArgumentException below.
        int code = response.code();
        String scheme = null;
        List challenges;
        parse: {
            String authorizationField;
            if (code == 401) {
                authorizationField = "WWW-Authenticate";
            } else {
                if (code != 407) {
                    challenges = Collections.emptyList();
                    break parse;
                }
                authorizationField = "Proxy-Authenticate";
            }
            Headers headers = response.headers();
            ByteString delimiters = HeaderParser.QUOTED_STRING_DELIMITERS;
            ArrayList parsed = new ArrayList<>();
            challenges = parsed;
            int i = 0;
            // Every header whose name matches, ignoring case, is parsed, and each can hold several
            // comma-separated challenges.
            while (i < headers.size()) {
                if (authorizationField.equalsIgnoreCase(headers.name(i))) {
                    Buffer header = new Buffer();
                    header.writeUtf8(headers.value(i));
                    challenge: while (true) {
                        // scheme is null at the start of a challenge, and non-null here only when
                        // the previous challenge's parameter loop peeked the next scheme name.
                        if (scheme == null) {
                            HeaderParser.skipCommasAndWhitespace(header);
                            scheme = HeaderParser.readToken(header);
                            if (scheme == null) {
                                break;
                            }
                        }
                        boolean commaPrefixed = HeaderParser.skipCommasAndWhitespace(header);
                        String token = HeaderParser.readToken(header);
                        // A scheme with no following token becomes a challenge with empty
                        // parameters at the end of the header; any other leftover byte stops
                        // parsing this header.
                        if (token == null) {
                            if (!header.exhausted()) {
                                break;
                            }
                            Map<String, String> emptyParams = Collections.emptyMap();
                            parsed.add(new AuthParams(scheme, emptyParams));
                            break;
                        }
                        // The skipped run of byte 61 is counted in eqCount and rebuilt as that
                        // many '=' characters if the value turns out to be token68.
                        int eqCount = HeaderParser.skipAll(header, (byte) 61);
                        boolean commaSuffixed = HeaderParser.skipCommasAndWhitespace(header);
                        // token68 form: the whole value is a single unnamed parameter
                        if (!commaPrefixed && (commaSuffixed || header.exhausted())) {
                            // Example: 'Bearer abc==' gives scheme Bearer, token abc and eqCount
                            // 2, and the header is exhausted, so the challenge maps the null key
                            // to 'abc=='. scheme is then reset, so the next challenge reads its
                            // own.
                            StringBuilder builder = StringBuilderUtils.builderOf(token);
                            char[] padding = new char[eqCount];
                            Arrays.fill(padding, '=');
                            Map token68 = Collections.singletonMap(null, builder.append(new String(padding)).toString());
                            parsed.add(new AuthParams(scheme, token68));
                            scheme = null;
                            continue;
                        }
                        Map<String, String> params = new LinkedHashMap<>();
                        // Otherwise token is the first parameter name, and eqs adds any further
                        // run of byte 61 to the count already skipped.
                        int eqs = HeaderParser.skipAll(header, (byte) 61) + eqCount;
                        while (true) {
                            // Later iterations read the next name. If skipCommasAndWhitespace then
                            // returns true, the name is a bare next scheme and the parameters end
                            // with it kept in token.
                            if (token == null) {
                                token = HeaderParser.readToken(header);
                                if (HeaderParser.skipCommasAndWhitespace(header)) {
                                    break;
                                }
                                eqs = HeaderParser.skipAll(header, (byte) 61);
                            }
                            // A name with no separator after it is not a parameter; the loop ends
                            // and token becomes the next challenge's scheme below.
                            if (eqs == 0) {
                                break;
                            }
                            // A run of more than one separator byte, or skipCommasAndWhitespace
                            // returning true right after it, abandons the rest of this header;
                            // challenges already added stay.
                            if (eqs > 1 || HeaderParser.skipCommasAndWhitespace(header)) {
                                break challenge;
                            }
                            String value;
                            readValue: {
                                // A quoted value starting with byte 34 is copied up to the closing
                                // byte 34. Any other delimiter is dropped and the byte after it is
                                // copied literally, and an unterminated string yields null.
                                if (!header.exhausted() && header.getByte(0L) == 34) {
                                    if (header.readByte() != 34) {
                                        throw new IllegalArgumentException();
                                    }
                                    Buffer quoted = new Buffer();
                                    while (true) {
                                        long index = header.indexOfElement(HeaderParser.QUOTED_STRING_DELIMITERS);
                                        if (index == -1L) {
                                            break;
                                        }
                                        if (header.getByte(index) == 34) {
                                            quoted.write(header, index);
                                            header.readByte();
                                            value = quoted.readUtf8();
                                            break readValue;
                                        }
                                        if (header.size() == index + 1L) {
                                            break;
                                        }
                                        quoted.write(header, index);
                                        header.readByte();
                                        quoted.write(header, 1L);
                                    }
                                    value = null;
                                } else {
                                    value = HeaderParser.readToken(header);
                                }
                            }
                            // A missing value, a parameter name already present, or trailing bytes
                            // not consumed by skipCommasAndWhitespace abandon this header.
                            if (value == null || params.put(token, value) != null || !HeaderParser.skipCommasAndWhitespace(header) && !header.exhausted()) {
                                break challenge;
                            }
                            token = null;
                        }
                        parsed.add(new AuthParams(scheme, params));
                        // token is null or the name peeked as the next scheme, which carries over
                        // into the next challenge.
                        scheme = token;
                    }
                }
                i++;
                // scheme is reset for each header so that a peeked name never carries into the
                // next header.
                scheme = null;
            }
        }
        if (!challenges.isEmpty()) {
            // Challenges are tried in header order; the first whose lowercased realm field has a
            // handler gets the original response, and the rest are ignored.
            for (AuthParams challenge : (List<AuthParams>) challenges) {
                String challengeScheme = challenge.realm;
                Authenticator authenticator;
                if (challengeScheme != null) {
                    authenticator = this.schemeHandlers.get(challengeScheme.toLowerCase(Locale.getDefault()));
                } else {
                    authenticator = null;
                }
                if (authenticator != null) {
                    return authenticator.authenticate(connectionRoute, response);
                }
            }
        }

        // Reached when no challenge was parsed or none matched a handler; the message includes the
        // parsed list.
        throw new IllegalArgumentException("unsupported auth scheme " + challenges);
    }
}
