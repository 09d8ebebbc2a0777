// Stand-in for the messaging engine library "wcl" that is not here: shadow of EUCRAPI's native subscription to the network's end user confirmation requests.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.api.EUCRAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Only the network sends such requests, so none comes. Event name: eucr.systemRequest, filtered on
 * the service.
 */
@Implements(EUCRAPI.class)
public class ShadowEUCRAPI {
    @Implementation
    protected long jniSubscribeSystemRequest(EUCRAPI.SystemRequestCallback callback, String service) {
        return Engine.get().subscribe("eucr.systemRequest", callback, service);
    }
}
