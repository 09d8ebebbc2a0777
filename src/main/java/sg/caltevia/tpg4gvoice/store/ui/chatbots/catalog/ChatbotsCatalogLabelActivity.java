/*
 * Shows a chatbot catalog screen for one store label. The toolbar title comes from the label extra
 * in the launching intent, and a ChatbotsFragment created on first launch fills R.id.container
 * using that same intent. Back presses reach the activity only when the fragment is missing or
 * reports no content. Toolbar menu clicks open other screens through intents supplied by the
 * shared helper.
 */
package sg.caltevia.tpg4gvoice.store.ui.chatbots.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

import unnamed.BaseFragment;
import unnamed.ClickHandler4;
import unnamed.ChatbotsFragment;
import unnamed.CompatUtils;
import unnamed.SharedHelperHolder;
import unnamed.UiLog;

public class ChatbotsCatalogLabelActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener
{
    /**
     * No value constant value
     */
    public static final int NO_VALUE = 0;

    @Override
    public int getThemeOverride()
    {
        // Returns the resource id that AttributeManager resolves for this id; the category-items
        // and search activities return the same one.
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public void onBackPressed()
    {
        // The fragment found in R.id.container must be a BaseFragment, or the cast throws
        // ClassCastException.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(
                R.id.container);
        // When the fragment reports content, super.onBackPressed is skipped, so this press does
        // not close the activity.
        if (fragment == null || !fragment.hasContent())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /*
         * Setup layout
         */
        setContentView(R.layout.activity_bots_catalog_label);

        /*
         * Setup toolbar
         */

        CustomToolbar toolbar = findViewById(R.id.toolbar);
        // The extra is read under a fixed key, and only the three labels matched below set a
        // title.
        String label = getIntent().getStringExtra(
                "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_LABEL");
        // requireNonNull throws NullPointerException when the extra is absent. An unmatched label
        // falls to default and leaves the toolbar title unchanged.
        switch (Objects.requireNonNull(label))
        {
            case "new":
                toolbar.setTitle(R.string.title_new);
                break;
            case "top":
                toolbar.setTitle(R.string.title_top_bots);
                break;
            case "bots_recommended":
                toolbar.setTitle(R.string.title_recommended_bots);
                break;
            default:
                break;
        }

        // Inflate menu
        toolbar.inflateMenu(R.menu.store);

        // Set menu item visibility
        toolbar.setMenuItemVisibility(R.id.menu_id_store_settings, false);
        // Both store menu items handled in onMenuItemClick start out hidden here.
        toolbar.setMenuItemVisibility(R.id.menu_id_my_bots, false);

        // Toolbar menu listener
        toolbar.setOnMenuItemClickListener(this);

        // Setup Back button
        ClickHandler4 clickHandler = new ClickHandler4(this);
        toolbar.setBackActionIcon(NO_VALUE);
        toolbar.setNavigationOnClickListener(clickHandler);

        /*
         * Setup containers
         */
        if (savedInstanceState == null)
        {
            // This runs only on first creation. After recreation the FragmentManager restores the
            // fragment already in R.id.container, and replacing it would throw away that restored
            // fragment and its state.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


            /*
             *  Setup Fragment
             */
            Intent intent = getIntent();

            BaseFragment fragment = new ChatbotsFragment();
            // Hands the launching intent to the fragment before the fragment is committed to the
            // container.
            fragment.handleIntent(intent);

            fragmentTransaction.replace(R.id.container, fragment);
            // commit is asynchronous, so the fragment is attached when the transaction runs, not
            // on this line.
            fragmentTransaction.commit();
        }

    }

    @Override
    public boolean onMenuItemClick(@NonNull MenuItem menuItem)
    {
        // Check if activity is still valid
        if (!CompatUtils.isActivityAlive(this))
        {
            UiLog.warn(
                    tag,
                    "onMenuItemClick",
                    "Discarded. view not available anymore");

            // Returning false leaves the click unhandled when the activity is no longer usable.
            return false;
        }

        // Check which menu item was clicked
        switch (menuItem.getItemId())
        {
            case R.id.menu_id_my_bots:
            {
                // The target intent comes from SharedHelperHolder, so the screen that opens is
                // decided outside this activity.
                Intent intent = SharedHelperHolder.getHelper()
                        .getMyBotsIntent(this);
                startActivity(intent);
                // Returning true marks the click as consumed; any other item id falls through to
                // false.
                return true;
            }
            case R.id.menu_id_store_settings:
            {
                Intent intent = SharedHelperHolder.getHelper()
                        .getStoreSettingsIntent(this);
                startActivity(intent);
                return true;
            }
        }

        return false;
    }

}
