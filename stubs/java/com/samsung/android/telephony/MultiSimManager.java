// Stand-in for Samsung's multi-SIM manager (a device's class, not this app's).
package com.samsung.android.telephony;

/**
 * Only what the SDK's SMS manager calls. Without the device, there is no default subscription to
 * switch: sends go out on the subscription the SDK picked.
 */
public class MultiSimManager {
    public static void setDefaultSubId(int type, long subId) {
        // The device's default subscription switch (type 2: SMS); nothing to switch here.
    }
}
