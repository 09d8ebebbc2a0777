/*
 * Stores a map-loaded callback in a final field and adds nothing else to AdapterBase.
 */
package unnamed;

public final class DelegatingAdapter extends AdapterBase
{
	public final MapController.OnMapLoadedCallback source;
	
	public DelegatingAdapter(MapController.OnMapLoadedCallback source)
	{
		this.source = source;
	}}
