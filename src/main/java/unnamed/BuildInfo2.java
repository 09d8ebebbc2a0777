/*
 * Fixed build constants for a release build with debugging off, read directly as static fields
 * with no runtime logic.
 */
package unnamed;

public final class BuildInfo2 {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.calmetra.botcommunication";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 300100409;

  public static final String VERSION_NAME = "3.1.4.9";
}
