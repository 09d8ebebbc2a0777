package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * An Authenticator is a callback responsible for supplying credentials in response to
 * either HTTP basic authentication challenge.
 * 
 */
public class ProxyAuthenticator implements ResponseTransformer {

    /**
     * primary is used as the user name and secondary as the password; both must be Strings or the
     * casts fail.
     */
    public final TaggedPayload credentials;
    /**
     * Set by the last authenticate call: true after a 407, false after any other code. transform
     * uses whatever value is current.
     */
    public boolean useProxyHeader;

    // ******************************************************************************************************
    /**
     * Authenticator C'tor
     */
    public ProxyAuthenticator(TaggedPayload credentials) {
        this.credentials = credentials;
    }
    
    // ******************************************************************************************************
    /**
     * Compute a request for proxy basic authentication.
     */
    @Override
    public Request transform(ConnectionRoute route, Request request) throws IOException {
        // useProxyHeader starts false, so before any authenticate call this adds Authorization,
        // not Proxy-Authorization.
        return addAuthHeader(request);
    }
   
    // ******************************************************************************************************
    /**
     * a response has failed authentication. Attempt to generate a request that would succeed if sent.
     */
    @Override
    public Request authenticate(ConnectionRoute route, HttpResponse response) throws IOException {
        Request request = response.request;
        this.useProxyHeader = (response.code == 407); // 407 is for Proxy authentication
        return addAuthHeader(request);
    }
    
    // ******************************************************************************************************
    /**
     * Add authentication header.
     */
    public final Request addAuthHeader(Request request) {
        String headerName = useProxyHeader ? "Proxy-Authorization" : "Authorization";
        
        // If we already have a header, avoid looping forever trying to submit user/password
        String auth = request.headers.get(headerName);
        // The check is per header name, so a Basic Authorization value does not block a first
        // Proxy-Authorization.
        if (auth != null && auth.startsWith("Basic")) {
            LogPlatform.INSTANCE.log(5, "previous basic authentication failed, returning null", null);
            return null;
        }
        
        String userName = (String)credentials.primary;
        String password = (String)credentials.secondary;
        Charset charset = HttpUtil.CREDENTIALS_CHARSET;
        // Example: user "a" and password "b" give "a:b". In an ASCII-compatible charset that
        // encodes to "YTpi", so the header value is "Basic YTpi".
        String userAndPassword = TripleConcat.concat(userName, ":", password);
        char[] hexDigits = ByteSequence.HEX_DIGITS;
        if (userAndPassword == null) {
            throw new IllegalArgumentException("s == null");
        }
        if (charset == null) {
            throw new IllegalArgumentException("charset == null");
        }
        // The header goes on a new request built from the original; the passed request is not
        // changed.
        String credential = PairConcat.concat("Basic ",
                new ByteSequence(userAndPassword.getBytes(charset)).base64());
        
        // Add Authorization header
        Request.RequestBuilder newRequest = new Request.RequestBuilder(request);
        newRequest.header(headerName, credential);
        return newRequest.build();
    }
}
