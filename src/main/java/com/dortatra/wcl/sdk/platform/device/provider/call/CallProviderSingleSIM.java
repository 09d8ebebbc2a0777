/*
 * Provider for devices handled as single-SIM: it names no slot column and every conversion returns
 * null, so no call row is tied to a SIM slot.
 */
package com.dortatra.wcl.sdk.platform.device.provider.call;

import androidx.annotation.NonNull;

import java.util.Set;

public class CallProviderSingleSIM
    extends CallProviderBase
{
    public CallProviderSingleSIM(@NonNull Set<String> callDBColumnNames)
    {
        super("CallProviderSingleSIM", callDBColumnNames);
    }

    @Override
    public String getSlotIdDBColumnName()
    {
        return null;
    }

    @Override
    public Integer convertSlotIdFromDBValue(String value)
    {
        return null;
    }

    @Override
    public String convertSlotIdToDBValue(int slotId)
    {
        return null;
    }
}
