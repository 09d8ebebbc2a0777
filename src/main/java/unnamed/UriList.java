/*
 * Names gb5 specialised to URI, with no added members.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class UriList extends gb5<URI> {}
