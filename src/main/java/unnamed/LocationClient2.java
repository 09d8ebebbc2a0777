/*
 * Final subclass that adds no members to its parent class.
 */
package unnamed;

public final class LocationClient2 extends com.google.android.gms.location.e {}
