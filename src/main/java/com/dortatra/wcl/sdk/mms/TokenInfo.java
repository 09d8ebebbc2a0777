/*
 * Holds the recipient addresses, message id and native message id of an MMS together with a
 * numeric token that stays 0 until setToken is called, and renders all four fields in toString.
 */
package com.dortatra.wcl.sdk.mms;

import java.util.Arrays;

public class TokenInfo
{
    public long token;
    public String[] addresses;
    public String messageId;
    public String nativeMessageId;

    public TokenInfo(String[] addresses, String messageId, String nativeMessageId)
    {
        this.addresses = addresses;
        this.messageId = messageId;
        this.nativeMessageId = nativeMessageId;
    }

    public String[] getAddresses()
    {
        return addresses;
    }

    public String getMessageId()
    {
        return messageId;
    }

    public String getNativeMessageId()
    {
        return nativeMessageId;
    }

    public void setToken(long token)
    {
        this.token = token;
    }

    @Override
    public String toString()
    {
        // Arrays.toString prints each address in brackets, or "null" when the array is null.
        return "TokenInfo{" +
                "addresses=" + Arrays.toString(addresses) +
                ", messageId=" + messageId +
                ", nativeMessageId=" + nativeMessageId +
                ", token=" + token +
                '}';
    }
}
