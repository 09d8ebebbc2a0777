/*
 * Fixed build constants: a release build type with debugging off, plus the library package name.
 */
package unnamed;

public final class BuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.calmetra.libs.linkspreview";
}
