/*
 * A Kotlin Function1 whose behavior depends on the constructor that built it. Built with a
 * BaseChatFragment (kind 0), it takes a Boolean. On false it posts a BaseChatFragmentRunnable with
 * argument 4 to the UI thread, but only while the fragment is alive, and it returns Unit in every
 * case. Built with a NABContactPhotoTask (kind 1), it acts as a predicate that returns whether a
 * WmcTask's runnable equals that task.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultHandler implements Function1 {
    public final int kind;
    public final Object target;

    public ResultHandler(NABContactPhotoTask task) {
        this.kind = 1;
        this.target = task;
    }

    public ResultHandler(BaseChatFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                BaseChatFragment baseChatFragment = (BaseChatFragment) this.target;
                if (((Boolean) obj).booleanValue()) {
                    return Unit.INSTANCE;
                }
                if (CompatUtils.isFragmentAlive(baseChatFragment)) {
                    baseChatFragment.runOnUiThread(new BaseChatFragmentRunnable(baseChatFragment, 4));
                }
                return Unit.INSTANCE;
            default:
                NABContactPhotoTask task = (NABContactPhotoTask) this.target;
                // Here the argument must be a WmcTask, and for kind 0 a Boolean, or the cast
                // throws.
                return Boolean.valueOf(((WmcTask) obj).runnable.equals(task));
        }
    }
}
