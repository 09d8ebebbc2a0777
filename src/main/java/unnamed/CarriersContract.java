package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the telephony carriers provider. BaseColumns supplies _ID and _COUNT.
 */
public final class CarriersContract implements BaseColumns
{
    /** The content:// URI for this table. */
    public static final Uri CONTENT_URI = Uri.parse("content://telephony/carriers");

    public CarriersContract()
    {
    }
}
