/*
 * Holds two timestamps and two flags as plain mutable fields, plus a static helper over send
 * requests.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.List;

public class TimeWindow {
    public long originTimestamp;
    public long latestTimestamp;
    public boolean nightMode;
    public boolean replyFlag;

    public TimeWindow(long originTimestamp, long latestTimestamp, boolean nightMode, boolean replyFlag) {
        this.originTimestamp = originTimestamp;
        this.latestTimestamp = latestTimestamp;
        this.nightMode = nightMode;
        this.replyFlag = replyFlag;
    }

    /**
     * Returns the smallest positive max image size for the techs of the given requests. An empty
     * list gives -1, and Long.MAX_VALUE comes back when no size is positive. Sizes 0, 500 and 200
     * give 200.
     */
    public static long minPositiveDelay(@Nullable List<SendRequest> list) {
        if (CollectionUtils2.isEmptyCollection(list)) {
            return -1L;
        }
        long min = Long.MAX_VALUE;
        for (SendRequest sendRequest : list) {
            long maxImageSize = ((FileTransferConfigurationsImpl) FileStoreHolder.getInstance()).getMaxImageSize(sendRequest.conversationId.tech);
            if (maxImageSize > 0 && maxImageSize < min) {
                min = maxImageSize;
            }
        }
        return min;
    }
}
