package sg.caltevia.tpg4gvoice.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetra.wmc.uicomponents.recyclerview.fastscroll.RecyclerViewFastScroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.TabNavActivity;
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment;

/**
 * The contacts list's fast scroller, from the start (a class of its own: run after LibsJobsTest's
 * apps in the same JVM, the contacts tab listed none of the phone's contacts).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsFastScrollerJobsTest {

    @Test
    public void contactsListFastScrollerDraggedToTheMiddleScrollsToTheLetterItShows() throws Exception {
        // The phone holds a contact for each letter; the user opens the Contacts tab.
        String[] contacts = new String[52];
        for (int i = 0; i < 26; i++) {
            contacts[2 * i] = (char) ('A' + i) + "nn Smith";
            contacts[2 * i + 1] = "+1555000" + (10 + i);
        }
        SetUpApp.seedContacts(contacts);
        SetUpApp.launch();
        TabNavActivity tabs = Robolectric.buildActivity(TabNavActivity.class).setup().get();
        tabs.selectTab("Contacts");
        ContactsListFragment list = (ContactsListFragment) tabs.getTabFragment("Contacts");
        SetUpApp.waitFor("the list shows no contact", () -> "Ann Smith".equals(firstShownName(list)));

        // The user drags the scroller's handle to the middle of the list: the list shows the letter the scroller shows.
        RecyclerViewFastScroller scroller = list.binding.fastScroller;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, scroller.getHeight() / 2f, 0));
        }
        String letter = ((TextView) scroller.findViewById(R.id.fast_scroller_indicator_tv)).getText().toString();
        String first = firstShownName(list);
        assertEquals(letter + "nn Smith", first);
        assertNotEquals("Ann Smith", first);
    }

    /** The name of the first contact the contacts list shows, laid out on a phone's screen */
    private static String firstShownName(ContactsListFragment list) {
        shadowOf(Looper.getMainLooper()).idle();
        View page = list.getView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 800);
        ViewGroup rows = list.getRecyclerView();
        TextView name = rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.name_text);
        return name == null ? null : name.getText().toString();
    }
}
