/*
 * Negotiates ALPN application protocols on an SSLSocket through two reflected methods supplied by
 * the caller. One method writes the protocol names into the socket's SSLParameters, and the other
 * reads back the protocol the handshake selected. Reflection failures are rethrown as runtime
 * errors built by RuntimeDocumented.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class AlpnSocketPlatform extends CertificatePinnerFactory {
    public final Method getProtocolMethod;
    public final Method setProtocolsMethod;

    public AlpnSocketPlatform(final Method setProtocolsMethod, final Method getProtocolMethod) {
        this.setProtocolsMethod = setProtocolsMethod;
        this.getProtocolMethod = getProtocolMethod;
    }

    @Override
    public void configureProtocols(final SSLSocket sslSocket, final String s, final List<AlpnProtocol> list) {
        try {
            // The protocol names are set on the SSLParameters object, and that object is applied
            // to the socket by passing it back to setSSLParameters.
            final SSLParameters sslParameters = sslSocket.getSSLParameters();
            final List<String> protocolNames = toProtocolNames(list);
            // The array is cast to Object so that invoke passes it as one String[] argument rather
            // than spreading it as the varargs list.
            this.setProtocolsMethod.invoke(sslParameters, (Object)protocolNames.toArray(new String[protocolNames.size()]));
            sslSocket.setSSLParameters(sslParameters);
        } catch (IllegalAccessException | InvocationTargetException ex) {
            throw RuntimeDocumented.runtimeError("unable to set ssl parameters", ex);
        }
    }

    @Runtime
    @Override
    public String getSelectedProtocol(final SSLSocket sslSocket) {
        try {
            final String s = (String)this.getProtocolMethod.invoke(sslSocket);
            String s2;
            // A null result and an empty string are both returned as null, so callers only need to
            // test for null.
            if (s != null && !s.equals("")) {
                s2 = s;
            }
            else {
                s2 = null;
            }
            return s2;
        } catch (IllegalAccessException | InvocationTargetException ex) {
            throw RuntimeDocumented.runtimeError("unable to get selected protocols", ex);
        }
    }
}
