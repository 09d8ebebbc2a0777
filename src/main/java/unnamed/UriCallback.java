/*
 * Callback interface with one method that receives a set of URIs.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.Set;

public interface UriCallback {
   void onUrisReceived(Set<URI> uris);
}
