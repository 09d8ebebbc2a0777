package unnamed;

public final class ListenerHolder2
    extends ListenerStub
{

    /**
     * The listener is stored exactly as passed and cannot be replaced afterwards.
     */
    public final MapController.Listener listener;

    public ListenerHolder2(MapController.Listener maplistener)
    {
        listener = maplistener;
    }
}
