/*
 * Base for retry policies: stores how many retries were made and leaves the retry limit and wait
 * interval to subclasses.
 */
package com.dortatra.wcl.sdk.mms.transaction;

public abstract class AbstractRetryScheme {
    public static final int INCOMING = 2;
    public static final int OUTGOING = 1;
    public int mRetriedTimes;

    public AbstractRetryScheme(final int retriedTimes) {
        mRetriedTimes = retriedTimes;
    }

    public abstract int getRetryLimit();

    public abstract long getWaitingInterval();
}
