package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Whether a number can be called over the mobile network (the contact profile's callable numbers).
 */
public final class CallHelper {

    private CallHelper() {
    }

    /**
     * True when a CS call to the number is open (CallUtils.getCallFlags: bit 8 with the call
     * composer, 512 without): the device has telephony and the number is a numeric user part.
     * Emergency numbers (1024) and numbers that give no URI (32) are not callable here.
     */
    public static boolean isCallable(@Nullable Context context, @Nullable String number) {
        int flags = CallUtils.getCallFlags(context, UriUtils3.makeUri(number));
        return Bits.intersects(flags, 8 | 512);
    }
}
