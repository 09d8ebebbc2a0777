/*
 * Holds the zxing_beep resource id as a fixed int constant.
 */
package unnamed;

public final class ZxingResources 
{
	public static final int zxing_beep;

    static 
	{
        zxing_beep = 2131820585;
    }
	
	public ZxingResources() 
	{
        super();
    }
}
