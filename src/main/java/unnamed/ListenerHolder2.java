package unnamed;

public final class ListenerHolder2
    extends OnCameraIdleListenerStub
{

    /**
     * The listener is stored exactly as passed and cannot be replaced afterwards.
     */
    public final GoogleMapWrapper.CameraIdleListener listener;

    public ListenerHolder2(GoogleMapWrapper.CameraIdleListener maplistener)
    {
        listener = maplistener;
    }
}
