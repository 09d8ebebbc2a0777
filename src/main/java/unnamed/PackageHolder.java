/*
 * Holds a private list of package strings tagged with the alternate key myPackages.
 */
package unnamed;

import java.util.List;

public class PackageHolder {
    @AlternateKey("myPackages")
    private List<String> packages;

}
