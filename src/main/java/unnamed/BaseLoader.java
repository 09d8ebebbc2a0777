/*
 * Abstract base that implements Loadable; it declares only a no-argument constructor.
 */
package unnamed;

public abstract class BaseLoader implements Loadable
{
	public BaseLoader()
	{
	}
}
