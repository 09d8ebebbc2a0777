/*
 * Serves as the contacts tab button in a tab bar. setTabView fills in the label and a
 * theme-dependent icon and, on phones only, gives the tab a weighted width. The show and hide
 * callbacks do nothing, so visibility is left to whoever hosts the tab.
 */
package sg.caltevia.tpg4gvoice.contacts.list.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import unnamed.TabViewController;

public class ContactsTab extends RelativeLayout implements TabViewController
{
  public ContactsTab(Context context)
  {
    this(context, null);
  }

  public ContactsTab(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public ContactsTab(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Expects the tab_textview and tab_icon children to be inflated already, because the
   * findViewById results are cast and used without null checks.
   */
  @Override
  public void setTabView()
  {
    // On tablets the tab keeps whatever layout params it already has.
    if (!DeviceUtils.isTablet())
    {
      // Full width with weight 0.5; the tab's share of the row then depends on the weights of its
      // sibling tabs.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
      setLayoutParams(params);
    }
    ((TextView) findViewById(R.id.tab_textview)).setText(R.string.menu_contacts);
    ((ImageView) findViewById(R.id.tab_icon)).setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.pstnTabsContactsIcon));
  }

  @Override
  public void show()
  {
  }

  @Override
  public void hide()
  {
  }
}
