package unnamed;

import java.util.TimerTask;

public class HandlerPostTask extends TimerTask {

    public final CallHeadView callHeadView;

    public HandlerPostTask(CallHeadView callHeadView) {
        this.callHeadView = callHeadView;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's thread, so the view update is posted to the view's
        // handler.
        callHeadView.handler.post(new ViewUpdateRunnable(callHeadView, 1));
    }
}
