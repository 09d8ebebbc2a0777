/*
 * Screen for managing blocked numbers. It hosts a contacts list fragment and blocks a contact
 * point picked through an activity result. onCreate places the fragment in the container, and
 * onPostCreate gives it the floating-button container. onActivityResult turns a picked
 * ParameterItem into a URI, blocks it and reports an analytics event. Back is ignored while the
 * container's fragment reports content.
 */
package sg.caltevia.tpg4gvoice.blacklist.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.report.ReportGenericData;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment;

import unnamed.AnalyticsEvents;
import unnamed.BaseFragment;
import unnamed.BlackListManagerImpl;
import unnamed.ContactsUriCache;
import unnamed.FragmentFinder;
import unnamed.ParameterItem;
import unnamed.UiLog;

public class ManageBlockedActivity extends BaseActivity {

    /**
     * Only results carrying this request code are handled; every other code goes straight to the
     * superclass.
     */
    private static final int REQUEST_CODE_CONTACT_POINT_PICKER_BLOCK_NUMBER = 72;

    public ManageBlockedActivity() {
        // The tag set here names this screen in its debug log lines.
        tag = "ManageBlockedActivity";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results that are not OK skip the handling but still reach the super call below.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_CONTACT_POINT_PICKER_BLOCK_NUMBER: {
                    // The extra key must be the one the picker writes its result under, or the
                    // item reads as null.
                    final ParameterItem contactPointToBlock = data.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINT_PICKER_RESULT");
                    UiLog.debug(tag, "onActivityResult", "request code contact point to block :" + contactPointToBlock);
                    // A missing item ends the case quietly: nothing is blocked or reported.
                    if (contactPointToBlock == null) {
                        break;
                    }

                    // Blocking and the analytics event both happen only when the cache yields a
                    // URI. A null URI is logged as an assert and stops there.
                    URI uri = ContactsUriCache.INSTANCE.uriForContactPoint(contactPointToBlock);
                    if (uri == null) {
                        UiLog.logAssertException(new IllegalStateException("Unable to get an URI for contactPoint " + contactPointToBlock.getDescription()));
                    } else {
                        BlackListManagerImpl blackListManager = (BlackListManagerImpl) BlackListManager.getInstance();
                        // The cast is needed because blockPeer2 is declared on
                        // BlackListManagerImpl; it is passed null as its second argument.
                        blackListManager.blockPeer2(uri, null);
                        ReportGenericData report = AnalyticsEvents.createEvent("manage-blocked-number");
                        AnalyticsManager.getInstance().report(report);
                    }

                    break;
                }

                default:
                    break;
            }
        }

        // Every result reaches the superclass, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // findFragmentById returns null when the container is empty, and then back behaves
        // normally.
        BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.tpggo_blacklist_frame_manage_blocked_container);
        if (baseFragment != null && baseFragment.hasContent()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tpggo_blacklist_activity_manage_blocked);

        // A fragment that survived recreation is reused. It is looked up by its class-name tag,
        // the same tag used in the replace below, so it can be found again on the next recreation.
        ContactsListFragment contactsListFragment = (ContactsListFragment) FragmentFinder.findFragment(getSupportFragmentManager(),
                ContactsListFragment.class, ContactsListFragment.class.getName());
        if (contactsListFragment == null) {
            contactsListFragment = ContactsListFragment.newInstance(getIntent(), null);
        }
        String fragmentTag = ContactsListFragment.class.getName();

        // commitNow attaches the fragment synchronously, so onPostCreate can find it in the
        // container and call setFabContainer.
        getSupportFragmentManager().beginTransaction()
        .replace(R.id.tpggo_blacklist_frame_manage_blocked_container, contactsListFragment, fragmentTag)
        .commitNow();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Once started, the list has its view and puts its add-blocked button in the container.
        ((ContactsListFragment) getSupportFragmentManager().findFragmentById(R.id.tpggo_blacklist_frame_manage_blocked_container))
                .setFabContainer((CustomFabContainer) findViewById(R.id.fab_container));
    }

    @Override
    public int getThemeOverride() {
        // The theme comes from a cached attribute lookup; it is 0 if the attribute does not
        // resolve to a resource reference.
        return AttributeManager.INSTANCE.getResourceId(R.attr.tpggo_blacklist_manage_blocked_theme);
    }
}
