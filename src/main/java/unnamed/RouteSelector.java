/*
 * Holds the proxy candidates for one Address and records connection failures. The constructor
 * fixes the proxy list once and sets nextProxyIndex to 0. hasMoreProxies compares that index with
 * the list size, and hasMoreRoutes is also true while failedRoutes holds anything. onConnectFailed
 * reports a failed non-direct route to the address's ProxySelector and adds the route to the
 * pool's listeners. Selection2 is a plain cursor over a list of routes.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RouteSelector {
  public List<Proxy> proxies = Collections.emptyList();
  public List<InetSocketAddress> inetSocketAddresses = Collections.emptyList();

  public final List<ConnectionRoute> failedRoutes = new ArrayList<>();

  public final Address address;
  public final RouteDatabase pool;
  public final EmptyPlaceholder eventListener;

  public int nextProxyIndex;

  public RouteSelector(Address address, RouteDatabase pool, Call2 call, EmptyPlaceholder eventListener) {
    this.address = address;
    this.pool = pool;
    this.eventListener = eventListener;

    var url = address.address;
    var proxy = address.proxy;
    // An explicit proxy on the address is used alone; otherwise the selector's answer is copied,
    // and a null or empty answer falls back to a single NO_PROXY entry.
    if (proxy != null) {
      this.proxies = Collections.singletonList(proxy);
    } else {
      var selected = address.proxySelector.select(url.toUri());
      if (selected != null && selected.isEmpty() == false) {
        this.proxies = EmptyRequestBody.immutableCopyOf(selected);
      } else {
        var noProxy = new Proxy[] {Proxy.NO_PROXY};
        this.proxies = EmptyRequestBody.immutableListOf(noProxy);
      }
    }
    this.nextProxyIndex = 0;
  }

  public void onConnectFailed(ConnectionRoute route, IOException failure) {
    var routeProxy = route.proxy;
    // Direct routes are not reported to the selector, and a null selector also skips the report.
    if (routeProxy.type() != Proxy.Type.DIRECT) {
      var currentAddress = this.address;
      ProxySelector selector = currentAddress.proxySelector;
      if (selector != null) {
        selector.connectFailed(currentAddress.address.toUri(), route.proxy.address(), failure);
      }
    }

    var registry = this.pool;
    // The pool is locked while the failed route is added to its listeners.
    synchronized (registry) {
      registry.listeners.add(route);
    }
  }

  public boolean hasMoreRoutes() {
    return this.hasMoreProxies() || !this.failedRoutes.isEmpty();
  }

  public final boolean hasMoreProxies() {
    return this.nextProxyIndex < this.proxies.size();
  }

  public static final class Selection2 {
    public int index = 0;
    public final List<ConnectionRoute> routes;

    public Selection2(List<ConnectionRoute> routes) {
      this.routes = routes;
    }

    /**
     * True while index has not reached the end of routes; index starts at 0 and nothing in this
     * class advances it.
     */
    public boolean hasNext() {
      return this.index < this.routes.size();
    }
  }
}
