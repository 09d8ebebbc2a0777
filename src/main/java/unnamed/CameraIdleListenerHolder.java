/*
 * Wraps a map camera-idle listener in a stub subclass, keeping it in a public final field.
 */
package unnamed;

public final class CameraIdleListenerHolder
    extends OnCameraIdleListenerStub
{

    public final GoogleMapWrapper.CameraIdleListener listener;

    public CameraIdleListenerHolder(GoogleMapWrapper.CameraIdleListener maplistener)
    {
        listener = maplistener;
    }
}
