package sg.caltevia.tpg4gvoice.reconfigure;

import android.os.Bundle;

import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import unnamed.ClickDispatcher5;

/**
 * Onboarding screen shown while the account is reconfigured. Its login button stops a running
 * reconfiguration or starts a new one.
 */
public class ReconfigureActivity extends BaseActivity
{
  public ReconfigureActivity()
  {
    tag = "ReconfigureActivity";
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.reconfigure_activity);
    setLoginButton();
  }

  public void setLoginButton()
  {
    findViewById(R.id.login_button).setOnClickListener(new ClickDispatcher5(this));
  }
}
