package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * Turns a selected index into a Boolean result in a shared holder, then releases a thread waiting
 * on the latch. Index 0 gives TRUE, and 1 or 2 gives FALSE.
 */
public final class ResultLatchCallback implements OnItemSelectedListener {
    public final CameraIdHolder holder;
    public final CountDownLatch latch;

    public ResultLatchCallback(CameraIdHolder cameraIdHolder, CountDownLatch countDownLatch) {
        holder = cameraIdHolder;
        latch = countDownLatch;
    }

    @Override
    public void onItemSelected(int index) {
        switch (index) {
            case 0:
                holder.value = Boolean.TRUE;
                break;
            case 1:
                holder.value = Boolean.FALSE;
                break;
            case 2:
                holder.value = Boolean.FALSE;
                break;
            // Any other index is reported as an assertion exception and treated as FALSE, so the
            // waiting thread still receives a result.
            default:
                UiLog.logAssertException(new IllegalStateException(NameSuffixes.appendIndex("Invalid result: ", index)));
                holder.value = Boolean.FALSE;
        }

        // This runs on every path, including the invalid one, so whoever awaits the latch is never
        // left blocked by this callback.
        latch.countDown();
    }
}
