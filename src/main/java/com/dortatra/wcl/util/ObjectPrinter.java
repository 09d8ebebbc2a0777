/*
 * Prints recursively: an intent adds its extras, a bundle lists key=value pairs, anything else
 * uses String.valueOf, so an intent without extras ends in "extras=null".
 */
package com.dortatra.wcl.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Text of objects for the log: intents and bundles with their extras.
 */
public final class ObjectPrinter {
    private ObjectPrinter() {
    }

    public static String toString(Object object) {
        if (object instanceof Intent) {
            Intent intent = (Intent) object;
            return intent + " extras=" + toString(intent.getExtras());
        }
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            StringBuilder sb = new StringBuilder("Bundle{");
            boolean first = true;
            for (String key : bundle.keySet()) {
                // The separator goes before every key but the first, so keys a and b give
                // Bundle{a=1, b=2}.
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                sb.append(key).append('=').append(toString(bundle.get(key)));
            }
            return sb.append('}').toString();
        }
        return String.valueOf(object);
    }
}
