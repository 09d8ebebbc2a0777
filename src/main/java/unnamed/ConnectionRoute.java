/*
 * Immutable value naming one way to reach a server: the okhttp Address, the Proxy and the resolved
 * socket address. Routes are equal only when all three fields are equal, and hashCode combines the
 * same three, so routes can serve as map or set keys.
 */
package unnamed;

import okhttp3.Address;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * The concrete route, including the specific IP address, used to establish a HTTP connection with
 * the service.
 */
public final class ConnectionRoute {
    public final Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public ConnectionRoute(Address address, Proxy proxy, InetSocketAddress socketAddress) {
        // The address and the socket address are checked for null; the proxy is stored as given.
        if (address == null) {
            throw new NullPointerException("address == null");
        } else if (socketAddress == null) {
            throw new NullPointerException("inetSocketAddress == null");
        }
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    /**
     * Returns true if the address has a TLS configuration and the proxy is an HTTP proxy.
     */
    public boolean usesProxy() {
        return address.sslSocketFactory() != null && proxy.type() == Proxy.Type.HTTP;
    }

    @Override
    public boolean equals(@RuntimeDocumented Object obj) {
        if (!(obj instanceof ConnectionRoute)) {
            return false;
        }

        ConnectionRoute connectionRoute = (ConnectionRoute) obj;

        return connectionRoute.address.equals(address) &&
                connectionRoute.proxy.equals(proxy) &&
                connectionRoute.socketAddress.equals(socketAddress);
    }

    @Override
    public int hashCode() {
        // Starting at 17 and multiplying by 31 before each field mixes all three hashes in a fixed
        // order, matching the fields that equals compares.
        int result = 17;
        result = 31 * result + address.hashCode();
        result = 31 * result + proxy.hashCode();
        result = 31 * result + socketAddress.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Only the socket address is printed, so routes that differ only by proxy or address print
        // the same.
        return new StringBuilder("Route{")
                .append(socketAddress)
                .append("}")
                .toString();
    }
}
