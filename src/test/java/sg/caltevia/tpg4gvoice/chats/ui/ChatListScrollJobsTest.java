package sg.caltevia.tpg4gvoice.chats.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settle;
import static sg.caltevia.tpg4gvoice.chats.ui.ChatsJobsTest.settleUntil;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.shadows.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.caltevia.tpg4gvoice.TabNavActivity;

/**
 * The chat list scrolls through more chats than the screen holds. A class of its own: the main chat list (a static
 * singleton) keeps the first test's chats.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListScrollJobsTest {

    /** The user drags the chat list down through the chats and back up. */
    @Test
    public void chatListScrollsThroughMoreChatsThanTheScreenHolds() throws Exception {
        ChatsJobsTest.startAsProvisioned();
        for (int i = 10; i < 25; i++) {
            URI peer = new URI.Builder("tel:+155500" + i, null).build();
            Engine.get().addMessage(peer, null, peer, "hi", new MediaType("text/plain"), true, 1, 0);
        }
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        ChatListFragment list = (ChatListFragment) tabs.getTabFragment("Chat");
        settleUntil("the chats are not listed", () -> list.adapter != null && list.adapter.getItemCount() >= 15);
        LinearLayoutManager rows = (LinearLayoutManager) list.recyclerView.getLayoutManager();
        drag(list.recyclerView, 1);
        assertTrue(rows.findFirstVisibleItemPosition() > 0);
        drag(list.recyclerView, -1);
        assertEquals(0, rows.findFirstVisibleItemPosition());
    }

    /** A finger drags the view over its height, upwards (direction 1, to the rows below) or downwards (-1). */
    private static void drag(View view, int direction) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, from = direction > 0 ? view.getHeight() - 1 : 1, to = view.getHeight() - 1 - from;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, to, 0));
        settle();
    }
}
